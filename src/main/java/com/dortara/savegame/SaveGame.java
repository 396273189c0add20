/*
 * Wraps a libGDX Preferences set with typed get and save methods for ints, floats, booleans,
 * strings and int or float arrays, the arrays kept as JSON strings. While AVOID_ANDROID_LIBGDX_BUG
 * is true, four per-type HashMaps act as a read cache: non-flushing saves write both map and
 * preferences, non-flushing reads answer from the map when the key is present, and every
 * preferences read refills it. Flush drops the caches, unless the instance flushes immediately,
 * and writes the preferences to storage. Each overload without a flush argument uses the
 * constructor's flush setting.
 */
package com.dortara.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class SaveGame {


    private Preferences _prefs = null;
    /**
     * When true, every overload without a flush argument writes through to storage on each save
     * and reads past the cache, and Flush leaves the caches untouched.
     */
    private boolean _immediantlyFlush = false;
    /**
     * Public and mutable; while true the maps below are consulted on reads, while false every read
     * goes to the preferences, though reads still fill the maps.
     */
    public boolean AVOID_ANDROID_LIBGDX_BUG = true;

    private HashMap<String,Integer> _hashMap_int = new HashMap<String,Integer>();

    private HashMap<String,Float> _hashMap_float = new HashMap<String,Float>();

    private HashMap<String,Boolean> _hashMap_boolean = new HashMap<String,Boolean>();

    /**
     * Shared by string values and both array kinds, which are cached as their JSON text, so a key
     * used both as string and as array shares one entry.
     */
    private HashMap<String,String> _hashMap_string = new HashMap<String,String>();


    /**
     *
     * @param name      The name of the preferences, must not be a directory.
     * @param flush     Sofort nach speichern auf Platte speichern.
     */
    public SaveGame(String name,boolean flush){

        _immediantlyFlush = flush;
        // Gdx.app must already be set up when a SaveGame is constructed, since the preferences are
        // fetched here.
        _prefs = Gdx.app.getPreferences(name);

    }

    public SaveGame(String name){
        this(name,false);
    }


    public int GetSavedIntegerValue(String keyWordInteger, int defaultInteger){
        return GetSavedIntegerValue(keyWordInteger, defaultInteger, _immediantlyFlush);
    }

    public int GetSavedIntegerValue(String keyWordInteger, int defaultInteger, boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            // A flushing read skips the cache so it sees the preferences' value, then refreshes
            // the cache with it below.
            if(!flush && _hashMap_int.containsKey(keyWordInteger)){
                return _hashMap_int.get(keyWordInteger);
            }
        }

        // Existence is checked before reading, because getInteger returns the default for a
        // missing key and the two cases can't be told apart afterwards.
        boolean bExist = _prefs.contains(keyWordInteger);

        int i = _prefs.getInteger(keyWordInteger, defaultInteger);	 //Read int from preferences

        _hashMap_int.put(keyWordInteger,i);

        // Only a flushing read of an absent key triggers Flush; e.g. with flush true and "mode"
        // never saved, 0 is returned and Flush runs, which in non-immediate mode also empties all
        // four caches.
        if(!bExist && flush){
            Flush();
        }

        return i;
    }

    public int GetSavedIntegerValue(String keyWordInteger){
        return GetSavedIntegerValue(keyWordInteger,0);
    }



    public void SaveIntegerValue(String keyWordInteger, int value){
        SaveIntegerValue(keyWordInteger, value, _immediantlyFlush);
    }

    /**
     *  Integer Wert global speichern
     *
     *
     *
     * @param keyWordInteger
     * @param value
     */
    public void SaveIntegerValue(String keyWordInteger, int value,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            // A flushing save does not touch the cache; the Flush call below empties the caches
            // when the instance is not in immediate-flush mode.
            if(!flush){
                _hashMap_int.put(keyWordInteger, value);
            }
        }

        // The value always goes to the preferences, which keep it in memory until a Flush writes
        // it to storage.
        _prefs.putInteger(keyWordInteger, value);

        if(flush){
            Flush();
        }
    }


    public float GetSavedFloatValue(String keyWordFloat, float defaultFloat){
        return GetSavedFloatValue(keyWordFloat, defaultFloat, _immediantlyFlush);
    }

    public float GetSavedFloatValue(String keyWordFloat, float defaultFloat,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {

            if(!flush && _hashMap_float.containsKey(keyWordFloat)){
                return _hashMap_float.get(keyWordFloat);
            }
        }

        boolean bExist = _prefs.contains(keyWordFloat);

        float value = _prefs.getFloat(keyWordFloat, defaultFloat);		//Read float from preferences

        _hashMap_float.put(keyWordFloat,value);

        if(!bExist && flush){
            Flush();
        }

        return value;
    }

    public float GetSavedFloatValue(String keyWordFloat){
        return GetSavedFloatValue(keyWordFloat,0);
    }

    public void SaveFloatValue(String keyWordFloat,float value){
        SaveFloatValue(keyWordFloat,value,_immediantlyFlush);
    }


    public void SaveFloatValue(String keyWordFloat,float value,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {

            if(!flush) {
                _hashMap_float.put(keyWordFloat,value);
            }
        }

        _prefs.putFloat(keyWordFloat, value);

        if(flush){
            Flush();
        }
    }


    public boolean GetSavedBooleanValue(String keyWordBoolean,boolean defaultBolean){
        return GetSavedBooleanValue(keyWordBoolean,defaultBolean,_immediantlyFlush);
    }

    public boolean GetSavedBooleanValue(String keyWordBoolean,boolean defaultBolean,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush && _hashMap_boolean.containsKey(keyWordBoolean)){
                return _hashMap_boolean.get(keyWordBoolean);
            }
        }

        boolean bExist = _prefs.contains(keyWordBoolean);

        boolean value = _prefs.getBoolean(keyWordBoolean,defaultBolean);

        _hashMap_boolean.put(keyWordBoolean, value);

        if(!bExist && flush){
            Flush();
        }

        return value;
    }

    public boolean GetSavedBooleanValue(String keyWordBoolean){
        return GetSavedBooleanValue(keyWordBoolean, false);
    }

    public void SaveBooleanValue(String keyWordBoolean,boolean value){
        SaveBooleanValue(keyWordBoolean,value,_immediantlyFlush);
    }

    public void SaveBooleanValue(String keyWordBoolean,boolean value,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush) {
                _hashMap_boolean.put(keyWordBoolean, value);
            }
        }

        _prefs.putBoolean(keyWordBoolean, value);

        if(flush){
            Flush();
        }
    }


    public String GetSavedStringValue(String keyWordString,String defaultString){
        return GetSavedStringValue(keyWordString,defaultString,_immediantlyFlush);
    }


    public String GetSavedStringValue(String keyWordString,String defaultString,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush && _hashMap_string.containsKey(keyWordString)){
                return _hashMap_string.get(keyWordString);
            }
        }

        boolean bExist = _prefs.contains(keyWordString);

        String value = _prefs.getString(keyWordString,defaultString);

        _hashMap_string.put(keyWordString, value);

        if(!bExist && flush){
            Flush();
        }

        return value;
    }

    public String GetSavedStringValue(String keyWordString){
        // The default is the empty string, the same text the array methods use to mean no array.
        return GetSavedStringValue(keyWordString,"");
    }

    public void SaveStringValue(String keyWordString,String value){
        SaveStringValue(keyWordString,value,_immediantlyFlush);
    }


    public void SaveStringValue(String keyWordString,String value,boolean flush){

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush) {
                _hashMap_string.put(keyWordString, value);
            }
        }

        _prefs.putString(keyWordString, value);

        if(flush){
            Flush();
        }
    }


    public int[] GetSavedIntegerArrayValue(String keyWordString, int[] defaultIntArray, boolean flush) {

        Json json = new Json();

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush && _hashMap_string.containsKey(keyWordString)){

                String _string =  _hashMap_string.get(keyWordString);

                // A cached empty string stands for a saved null or empty array and returns null,
                // not the caller's default; e.g. after SaveIntegerArrayValue("k", new int[0]),
                // GetSavedIntegerArrayValue("k", new int[]{1}) returns null, and it still does
                // after a Flush since the preferences hold "" too.
                if(_string != null && !_string.isEmpty()){
                    return json.fromJson(int[].class,_string);
                }else{
                    return null;
                }
            }
        }

        boolean bExist = _prefs.contains(keyWordString);

        String _defaultString = "";
        // The default array becomes JSON text so it can act as the preferences' default string; a
        // null or empty default becomes "", which yields null below.
        if(defaultIntArray != null && defaultIntArray.length != 0){
            _defaultString = json.toJson(defaultIntArray);
        }

        String _string =  _prefs.getString(keyWordString, _defaultString);

        int[] retInts = null;

        if(_string != null && !_string.isEmpty()){
            retInts = json.fromJson(int[].class,_string);
        }

        // The raw text, not the parsed array, is cached, so each cached read parses the JSON again
        // and returns a new array.
        _hashMap_string.put(keyWordString, _string);

        if(!bExist && flush) {
            Flush();
        }

        return retInts;

    }

    public int[] GetSavedIntegerArrayValue(String keyWordString, int[] defaultIntArray) {
        return GetSavedIntegerArrayValue(keyWordString, defaultIntArray, _immediantlyFlush);
    }

    public int[] GetSavedIntegerArrayValue(String keyWordString){
        return GetSavedIntegerArrayValue(keyWordString,null);
    }

    public void SaveIntegerArrayValue(String keyWordString,int[] intArray){
        SaveIntegerArrayValue(keyWordString, intArray, _immediantlyFlush);
    }

    public void SaveIntegerArrayValue(String keyWordString,int[] intArray,boolean flush){

        Json json = new Json();

        String _string = "";

        // Null and zero-length arrays are both stored as "", so both read back as null.
        if(intArray != null && intArray.length != 0){
            _string = json.toJson(intArray);
        }

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush) {
                _hashMap_string.put(keyWordString, _string);
            }
        }

        _prefs.putString(keyWordString, _string);

        if(flush){
            Flush();
        }
    }

    public float[] GetSavedFloatArrayValue(String keyWordString, float[] defaultFloatArray, boolean flush) {

        Json json = new Json();

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush && _hashMap_string.containsKey(keyWordString)){

                String _string =  _hashMap_string.get(keyWordString);

                if(_string != null && !_string.isEmpty()){
                    // Same scheme as the int array getter, parsing the text as float[].
                    return json.fromJson(float[].class,_string);
                }else{
                    return null;
                }
            }
        }

        boolean bExist = _prefs.contains(keyWordString);

        String _defaultString = "";
        if(defaultFloatArray != null && defaultFloatArray.length != 0){
            _defaultString = json.toJson(defaultFloatArray);
        }

        String _string =  _prefs.getString(keyWordString, _defaultString);

        float[] retFloat = null;

        if(_string != null && !_string.isEmpty()){
            retFloat = json.fromJson(float[].class,_string);
        }

        _hashMap_string.put(keyWordString, _string);

        if(!bExist && flush) {
            Flush();
        }

        return retFloat;

    }

    public float[] GetSavedFloatArrayValue(String keyWordString, float[] defaultFloatArray) {
        return GetSavedFloatArrayValue(keyWordString, defaultFloatArray, _immediantlyFlush);
    }

    public float[] GetSavedFloatArrayValue(String keyWordString){
        return GetSavedFloatArrayValue(keyWordString,null);
    }

    public void SaveFloatArrayValue(String keyWordString,float[] floatArray){
        SaveFloatArrayValue(keyWordString, floatArray, _immediantlyFlush);
    }

    public void SaveFloatArrayValue(String keyWordString,float[] floatArray,boolean flush){

        Json json = new Json();

        String _string = "";

        if(floatArray != null && floatArray.length != 0){
            _string = json.toJson(floatArray);
        }

        if(AVOID_ANDROID_LIBGDX_BUG) {
            if(!flush) {
                _hashMap_string.put(keyWordString, _string);
            }
        }

        _prefs.putString(keyWordString, _string);

        if(flush){
            Flush();
        }
    }


    public void Flush(){

        // In non-immediate mode the caches are emptied so reads after a flush go back to the
        // preferences.
        if(AVOID_ANDROID_LIBGDX_BUG && !_immediantlyFlush) {
            _hashMap_int.clear();
            _hashMap_float.clear();
            _hashMap_boolean.clear();
            _hashMap_string.clear();
        }
        _prefs.flush();

    }


    public void Clear(){

        // Clearing the preferences alone would leave cached values readable; Flush empties the
        // caches in non-immediate mode and writes the emptied set to storage.
        _prefs.clear();
        Flush();
    }

}
