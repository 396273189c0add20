/*
 * Stores the baby piano's settings in the preferences set named "babypiano" through the inherited
 * cached, non-flushing accessors, so saved values reach storage only when Flush runs.
 */
package com.dortara.savegame;

public class BabyPianoSaveGame extends SaveGame {

    public BabyPianoSaveGame(){
        super("babypiano");
    }

    public boolean isFirstMenuOpen(){ return GetSavedBooleanValue("firstmenuopen"); }
    public void setFirstMenuOpen(){
        SaveBooleanValue("firstmenuopen",true);
    }

    public int getMode(){
        return GetSavedIntegerValue("mode");
    }
    public void setMode(int mode){
        SaveIntegerValue("mode",mode);
    }

    public void setSong(int song){
        SaveIntegerValue("song",song);
    }
    public int getSong(){
        return GetSavedIntegerValue("song");
    }

    public void setSound(int i){ SaveIntegerValue("soundpalette",i);}
    public int getSound(){ return GetSavedIntegerValue("soundpalette");}

    /**
     * The flag is kept inverted under "notonelabels", so an absent key, which reads as false,
     * means labels are shown.
     */
    public boolean hasToneLabels(){ return !GetSavedBooleanValue("notonelabels"); }
    public void setToneLabels(boolean b){ SaveBooleanValue("notonelabels",!b); }
}
