/*
 * Shows six full-screen prologue images one at a time, advancing a page on each tap, with a
 * blinking touch prompt drawn over them. onLoaded starts the blink animation, preloads page 0 and
 * starts the tap timer. onDraw renders the current page if its bitmap is loaded. Each accepted tap
 * loads the next page's bitmap and releases the previous one. After the last page it clears the
 * first-intro flag, saves storage and navigates to the BeforePlay scene.
 */
package callara.diet.scene;

import android.graphics.PointF;

import callara.common.Alignment;
import callara.common.ImageBank;
import callara.common.ResourceLoader;
import callara.common.ThreadEx;
import callara.common.animator.KeyFrameAnimator;
import callara.diet.App;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;

public class SceneProlog extends DietGameScene {
    KeyFrameAnimator blinkani;
    final long MinimumFlipTime; //millisecond
    long lastTouchTime;

    int intropage = 0;
    public static final int GameIntroPageCount = 6;

    public static final int Frames_GameLogoBlink = 15;

    public SceneProlog() {
        MinimumFlipTime = 600;
    }

    @Override
    public void onLoaded() {
        // Two equal frames of Frames_GameLogoBlink each; onDraw draws the touch prompt only while
        // frame 0 is current, so the prompt alternates on and off.
        blinkani = new KeyFrameAnimator(true);
        blinkani.addFrame(Frames_GameLogoBlink);
        blinkani.addFrame(Frames_GameLogoBlink);
        blinkani.animate();

        //preload first image to speedup...
        ImageBank imgbank = App.getInstance().imgbank;
        imgbank.put(GameResourcePath.img_prolog + 0, App.getInstance().loader.loadBitmap(GameResourcePath.img_prolog + 0 + ".jpg"));

        super.onLoaded();
        // The timer starts only after loading, so a tap within MinimumFlipTime of the scene
        // appearing is ignored.
        lastTouchTime =  ThreadEx.getCurrentTime();
    }

    @Override
    public void onDraw() {
        switch( intropage )
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Skips drawing while this page's bitmap is not in the bank.
                if (imgbank.get(GameResourcePath.img_prolog + intropage) != null) {
                    display.draw(GameResourcePath.img_prolog + intropage, 0, 0);
                }
                break;
        }

        if( blinkani.getFrameIdx() == 0 )
            display.draw( GameResourcePath.img_touch, 0, -50, Alignment.CBot );

        display.setDebugMsg( "drawing Prologue... " + gamedata.renderCount + ", " + intropage );
    }

    @Override
    public void onUpdate(int delta_ms) {
        blinkani.update();
    }

    @Override
    public void onTouchDown( PointF p )
    {
        final long now = ThreadEx.getCurrentTime();
        final long timeInterval = now - lastTouchTime;
        // Ignores taps that come too soon, e.g. one 400 ms after the last accepted tap is dropped
        // and lastTouchTime stays unchanged.
        if( timeInterval < MinimumFlipTime ) return;

        lastTouchTime = now;
        intropage += 1;

        // Tapping on page 5 makes intropage 6, which equals GameIntroPageCount, so page 5's image
        // is released and the scene is left.
        if( intropage == GameIntroPageCount )
        {
            App.getInstance().storage.isIntroFirst = false;
            App.getInstance().storage.save(true);
            App.getInstance().imgbank.release( GameResourcePath.img_prolog + (intropage-1) );

            navigateTo( GameSceneType.BeforePlay );
        }
        else {
            ResourceLoader loader = App.getInstance().loader;
            // The next page is loaded before the previous one is released.
            imgbank.put(GameResourcePath.img_prolog + intropage, loader.loadBitmap(GameResourcePath.img_prolog + intropage + ".jpg"));

            App.getInstance().imgbank.release( GameResourcePath.img_prolog + (intropage-1) );
        }
    }
}
