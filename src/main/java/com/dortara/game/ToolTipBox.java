/*
 * Builds a scene2d group showing a half-transparent white panel with an opaque white strip along
 * its base, plus a right-aligned localized label and a progress bar placed on either side of the
 * horizontal center. The constructor lays everything out once from the given size. Afterwards
 * setValue only forwards to the bar, so the panel and strip never change.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.render.Graphics;
import com.dortara.render.Shape;
import com.dortara.ui.ProgressBar2;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

public class ToolTipBox extends Group {
    private Shape _shape = null;
    private TextActor _textActor = null;
    private ProgressBar2 _progressBar = null;

    public ToolTipBox( float width, float height, float percent ) {
        _shape = new Shape();
        {
            Graphics g = _shape.graphics();
            g.enableBlend();
            // Blending is on only for the half-transparent panel so its 0.5 alpha mixes with what
            // lies beneath; the opaque strip is drawn after blending is switched off.
            g.setColor( new Color( 1, 1, 1, 0.5f ) );
            g.beginFilled();
            g.rect( 0, 0, width, height );
            g.end();
            g.disableBlend();

            g.setColor( Color.WHITE );
            g.beginFilled();
            // The strip is percent units tall, not a fraction of height: with height 200 and
            // percent 50 it covers 50 units from y 0.
            g.rect( 0, 0, width, percent );
            g.end();
        }

        Color fontColor = new Color( 0.7f, 0.7f, 0.7f, 1.0f );

        final Assets assets = Assets.GetInstance();
        I18NBundle msg = assets.GetI18NBundle();

        _textActor = new TextActor( assets.GetBitmapFont() );
        _textActor.setColor( fontColor );
        _textActor.setScale( 4 );
        _textActor.setAlignment( Align.right );
        _textActor.setText( msg.get( "menulabel4" ) );
        // The label sits 20 units left of center and the bar 20 units right of it, a 40-unit gap;
        // width 800 gives x 380 and 420.
        _textActor.setX( width / 2 - 20 );
        _textActor.setY( 35 );

        TextureAtlas atlas = assets.GetImageTextureAtlas();
        _progressBar = new ProgressBar2( atlas, 300, 40, fontColor, new Color( 40 / 255.0f, 40 / 255.0f, 40 / 255.0f, 1.0f ) );
        _progressBar.setX( width / 2 + 20 );
        _progressBar.setY( 25 );

        // Children draw in the order added, so the panel goes first and the label and bar appear
        // on top of it.
        addActor( _shape );
        addActor( _textActor );
        addActor( _progressBar );

        setWidth( width );
        setHeight( height );
    }

    public void setValue( float value ) {
        _progressBar.SetValue( value );
    }
}
