/*
 * Builds six bitmap fonts once, in a static initializer. Each font maps characters to cells of a
 * single-row strip image. Digits 0 to 9 fill cells 0 to 9, and any extra symbols take the
 * following cells. Every cell has the strip's own fixed width and height.
 */
package callara.diet;

import callara.common.Area;
import callara.common.TextureFont;

public class TFonts {
    public static final TextureFont score;
    public static final TextureFont total;
    public static final TextureFont combo;
    public static final TextureFont time;
    public static final TextureFont countdown;
    public static final TextureFont item;
    static {

        int w = 15, h = 19;
        item = new TextureFont(GameResourcePath.img_font_item, w);
        // i is declared outside the loop so that after it ends, i equals 10 and points at the next
        // free cell; here 'x' starts at 10*15 = 150.
        int i = 0;
        for(; i < 10; i++) {
            item.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        item.register('x', new Area(i*w,0,w,h));

        // Each strip has its own cell size, and the width is also passed to the TextureFont
        // constructor.
        w = 31; h = 40;

        combo = new TextureFont(GameResourcePath.img_font_combo, w);
        for(i = 0; i < 10 ; i++) {
            combo.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        combo.register('+', new Area(i*w, 0, w, h));

        w = 13; h = 15;
        score = new TextureFont(GameResourcePath.img_font_score, w);
        for(i = 0; i < 10; i++) {
            score.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        // The score strip has three symbol cells after the digits: '+' at 130, '-' at 143 and '.'
        // at 156. Each i++ moves to the next cell.
        score.register('+', new Area(i*w, 0, w, h));
        i++;
        score.register('-', new Area(i*w, 0, w, h));
        i++;
        score.register('.', new Area(i*w, 0, w, h));

        w = 21; h = 23;
        time = new TextureFont(GameResourcePath.img_font_time, w);
        for(i = 0; i < 10; i++) {
            time.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        // The time strip places '.' at x = 210 and ':' at x = 231.
        time.register('.', new Area(i*w, 0, w, h));
        i++;
        time.register(':', new Area(i*w, 0, w, h));

        w = 32; h = 37;
        total = new TextureFont(GameResourcePath.img_font_total, w);
        for(i = 0; i < 10; i++) {
            total.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        total.register('.', new Area(i*w, 0, w, h));

        w = 16; h = 24;
        countdown = new TextureFont(GameResourcePath.img_font_countdown, w);
        for(i = 0; i < 10; i++) {
            countdown.register((char)('0' + i), new Area(i*w, 0, w, h));
        }
        countdown.register(':', new Area(i*w, 0, w, h));


    }
}
