/*
 * Holds the relative paths of the game's image, sound and text resources as public string
 * constants, plus int counts for resources kept as numbered sets in a folder. Most entries name
 * one file. Those ending in a slash, and the two item text entries ending in "item", are prefixes
 * that a caller must complete. Every field is a compile-time constant, so Java inlines the value
 * into each class that uses it, and changing one here needs those classes recompiled too.
 */
package callara.diet;

public class GameResourcePath {

    /**
     * These are full-screen scene backgrounds. All but askagree are JPEGs, so they carry no alpha
     * channel, while askagree is a PNG and can hold transparency.
     */
    public static final String img_logo = "images/scene/logo.jpg";
    public static final String img_notify = "images/scene/notify.jpg";
    public static final String img_loading = "images/loading.jpg";
    public static final String img_main = "images/scene/main.jpg";
    public static final String img_askagree = "images/scene/askagree.png";
    public static final String img_intro = "images/scene/intro.jpg";

    /**
     * These are small PNG sprites; PNG keeps transparency, so they can be drawn over a scene.
     */
    public static final String img_combotext = "images/sprite/combotext.png";
    public static final String img_criticaltext = "images/sprite/criticaltext.png";
    public static final String img_check = "images/sprite/check.png";
    public static final String img_touch = "images/sprite/touch.png";
    public static final String img_indicator = "images/sprite/indicator.png";
    public static final String img_cursor = "images/sprite/cursor.png";
    public static final String img_sound_on = "images/sprite/sound_on.png";
    public static final String img_sound_off = "images/sprite/sound_off.png";
    public static final String img_menu_gift = "images/sprite/menuicon/gift.png";
    public static final String img_menu_kakao = "images/sprite/menuicon/kakao.png";
    public static final String img_menu_mjone = "images/sprite/menuicon/mjone.png";

    /**
     * Although it sits among the dialog pieces, shop is a JPEG in the scene folder, not a dialog
     * sprite.
     */
    public static final String img_shop = "images/scene/shop.jpg";
    /**
     * Dialog frames come as separate top, middle and bottom pieces, with two alternative top
     * pieces, followed by the button images.
     */
    public static final String img_dialog_frame_top = "images/sprite/dialog/frame_top.png";
    public static final String img_dialog_frame_top_1 = "images/sprite/dialog/frame_top_1.png";
    public static final String img_dialog_frame_top_x = "images/sprite/dialog/frame_top_x.png";
    public static final String img_dialog_frame_mid = "images/sprite/dialog/frame_mid.png";
    public static final String img_dialog_frame_bot = "images/sprite/dialog/frame_bot.png";
    public static final String img_dialog_btn_yes = "images/sprite/dialog/yes.png";
    public static final String img_dialog_btn_no = "images/sprite/dialog/no.png";
    public static final String img_dialog_btn_ok = "images/sprite/dialog/ok.png";
    public static final String img_dialog_btn_charge = "images/sprite/dialog/btn_charge.png";
    public static final String img_dialog_btn_help = "images/sprite/dialog/help.png";
    public static final String img_dialog_btn_takeitem =
            "images/sprite/dialog/btn_takeitem.png";

    /**
     * The font images sit in their own images/fonts folder; how the glyphs are laid out in them is
     * set by the drawing code, not by this class.
     */
    public static final String img_font_score = "images/fonts/score.png";
    public static final String img_font_total = "images/fonts/total.png";
    public static final String img_font_combo = "images/fonts/combo.png";
    public static final String img_font_time = "images/fonts/time.png";
    public static final String img_font_countdown = "images/fonts/countdown.png";
    public static final String img_font_item = "images/fonts/item.png";

    public static final String img_pick_ready = "images/sprite/pickchar/ready.png";

    /**
     * Each of four characters, numbered 0 to 3, has a JPEG body image and a separate PNG eye image
     * in its own numbered folder; the digit in the constant name matches the folder number.
     */
    public static final String img_play0_char = "images/scene/char/0/char.jpg";
    public static final String img_play0_eye = "images/scene/char/0/eye.png";
    public static final String img_play1_char = "images/scene/char/1/char.jpg";
    public static final String img_play1_eye = "images/scene/char/1/eye.png";
    public static final String img_play2_char = "images/scene/char/2/char.jpg";
    public static final String img_play2_eye = "images/scene/char/2/eye.png";
    public static final String img_play3_char = "images/scene/char/3/char.jpg";
    public static final String img_play3_eye = "images/scene/char/3/eye.png";

    /**
     * These are in-play overlays. Boom alone is a JPEG, so unlike the rest of this folder it has
     * no alpha channel.
     */
    public static final String img_overlay_boom = "images/overlay/play/boom.jpg";
    public static final String img_overlay_paused = "images/overlay/play/paused.png";
    public static final String img_overlay_ready = "images/overlay/play/ready.png";
    public static final String img_overlay_go = "images/overlay/play/go.png";
    public static final String img_overlay_combo = "images/overlay/play/combo.png";
    public static final String img_overlay_hourglass = "images/overlay/play/hourglass.png";
    public static final String img_overlay_characters = "images/overlay/play/characters.png";

    /**
     * These are result-screen overlays: a cart plus one portrait per character, numbered 0 to 3
     * like the char folders.
     */
    public static final String img_overlay_cart = "images/overlay/result/cart.png";

    public static final String img_overlay_portrait0 = "images/overlay/result/portrait0.png";
    public static final String img_overlay_portrait1 = "images/overlay/result/portrait1.png";
    public static final String img_overlay_portrait2 = "images/overlay/result/portrait2.png";
    public static final String img_overlay_portrait3 = "images/overlay/result/portrait3.png";

    public static final String img_result = "images/scene/result.jpg";

    /**
     * There is one ninja sprite each for bird, crocodile, dragon and whale; the same four names
     * recur in the trace and cut folders below.
     */
    public static final String img_ninja_bird = "images/sprite/ninja/bird.png";
    public static final String img_ninja_crocodile = "images/sprite/ninja/crocodile.png";
    public static final String img_ninja_dragon = "images/sprite/ninja/dragon.png";
    public static final String img_ninja_whale = "images/sprite/ninja/whale.png";

    /**
     * Each of these ends in a slash, so it is a folder prefix, not a file, and a file name must be
     * appended before loading. The counts with matching name parts are in the imgcnt block further
     * down.
     */
    public static final String img_protect = "images/sprite/protect/";
    public static final String img_trace_bird = "images/sprite/trace/bird/";
    public static final String img_trace_crocodile = "images/sprite/trace/crocodile/";
    public static final String img_trace_dragon = "images/sprite/trace/dragon/";
    public static final String img_trace_whale = "images/sprite/trace/whale/";
    public static final String img_cut_bird = "images/sprite/cut/bird/";
    public static final String img_cut_crocodile = "images/sprite/cut/crocodile/";
    public static final String img_cut_dragon = "images/sprite/cut/dragon/";
    public static final String img_cut_whale = "images/sprite/cut/whale/";
    public static final String img_splash = "images/sprite/splash/";
    public static final String img_critical = "images/sprite/critical/";

    /**
     * This is also a folder prefix, for the prolog images.
     */
    public static final String img_prolog = "images/prolog/";

    /**
     * Every food, bomb included, has three PNGs: _01 is the plain constant, _02 the _l one and _03
     * the _r one. When adding a food, keep this 01/02/03 to plain/_l/_r mapping.
     */
    public static final String img_food_grape = "images/sprite/food/grape_01.png";
    public static final String img_food_grape_l = "images/sprite/food/grape_02.png";
    public static final String img_food_grape_r = "images/sprite/food/grape_03.png";
    public static final String img_food_banana = "images/sprite/food/banana_01.png";
    public static final String img_food_banana_l = "images/sprite/food/banana_02.png";
    public static final String img_food_banana_r = "images/sprite/food/banana_03.png";
    public static final String img_food_apple = "images/sprite/food/apple_01.png";
    public static final String img_food_apple_l = "images/sprite/food/apple_02.png";
    public static final String img_food_apple_r = "images/sprite/food/apple_03.png";

    /**
     * The first block holds grape, banana and apple; this block holds five more foods and the
     * bomb, all in the same sprite/food folder.
     */
    public static final String img_food_chicken = "images/sprite/food/chicken_01.png";
    public static final String img_food_chicken_l = "images/sprite/food/chicken_02.png";
    public static final String img_food_chicken_r = "images/sprite/food/chicken_03.png";
    public static final String img_food_doughnut = "images/sprite/food/doughnut_01.png";
    public static final String img_food_doughnut_l = "images/sprite/food/doughnut_02.png";
    public static final String img_food_doughnut_r = "images/sprite/food/doughnut_03.png";
    public static final String img_food_hamburger = "images/sprite/food/hamburger_01.png";
    public static final String img_food_hamburger_l = "images/sprite/food/hamburger_02.png";
    public static final String img_food_hamburger_r = "images/sprite/food/hamburger_03.png";
    public static final String img_food_icecream = "images/sprite/food/icecream_01.png";
    public static final String img_food_icecream_l = "images/sprite/food/icecream_02.png";
    public static final String img_food_icecream_r = "images/sprite/food/icecream_03.png";
    public static final String img_food_potato = "images/sprite/food/potato_01.png";
    public static final String img_food_potato_l = "images/sprite/food/potato_02.png";
    public static final String img_food_potato_r = "images/sprite/food/potato_03.png";
    public static final String img_food_bomb = "images/sprite/food/bomb_01.png";
    public static final String img_food_bomb_l = "images/sprite/food/bomb_02.png";
    public static final String img_food_bomb_r = "images/sprite/food/bomb_03.png";

    /**
     * The counts are plain literals. Nothing in this class ties them to a folder, so when files
     * are added to or removed from a folder, the count with the same name part has to be changed
     * by hand.
     */
    public static final int imgcnt_splash = 5;
    public static final int imgcnt_critical = 8;
    public static final int imgcnt_trace = 10;
    public static final int imgcnt_cut = 3;
    public static final int imgcnt_prolog = 6;
    public static final int imgcnt_protect = 5;
    /**
     * imgcnt_play and imgcnt_play_load are separate literals, 6 and 4; neither is derived from the
     * other or from the four char folders.
     */
    public static final int imgcnt_play = 6;
    public static final int imgcnt_play_load = 4;

    //////////////////////////SOUND//////////////////////

    public static final String bgm_main = "sounds/bgm/main.ogg";

    /**
     * The sound effects are Ogg files, most of them directly under sounds/effect.
     */
    public static final String snd_cutfood1 = "sounds/effect/cut_food1.ogg";
    public static final String snd_cutfood2 = "sounds/effect/cut_food2.ogg";
    public static final String snd_cutfruit1 = "sounds/effect/cut_fruit1.ogg";
    public static final String snd_cutfruit2 = "sounds/effect/cut_fruit2.ogg";
    public static final String snd_critical = "sounds/effect/critical.ogg";
    public static final String snd_bombfloat = "sounds/effect/bombfloat.ogg";
    public static final String snd_protect = "sounds/effect/item_protect.ogg";
    public static final String snd_dietbomb = "sounds/effect/item_dietbomb.ogg";
    public static final String snd_timestop = "sounds/effect/item_timestop.ogg";
    public static final String snd_readygo = "sounds/effect/readygo.ogg";

    public static final String snd_action = "sounds/effect/action.ogg";

    /**
     * The combo sounds are a folder prefix with their count, 8, placed right beside it instead of
     * in the imgcnt block.
     */
    public static final String snd_combo = "sounds/effect/combo/";
    public static final int sndcnt_combo = 8;

    /**
     * The ang sounds follow the same pattern: a folder prefix with a count of 18.
     */
    public static final String snd_ang = "sounds/effect/ang/";
    public static final int sndcnt_ang = 18;

    //////////////////////////TEXT//////////////////////

    public static final String text_terms = "texts/terms.txt";
    /**
     * The text resources are plain .txt files under texts.
     */
    public static final String text_terms_top = "texts/terms_top.txt";
    public static final String text_freecharge = "texts/freecharge.txt";
    public static final String text_reply = "texts/reply.txt";
    public static final String text_help = "texts/help.txt";
    /**
     * These two end in "item" with no slash or extension, so a caller must append the rest of the
     * file name.
     */
    public static final String text_itemdesc = "texts/items/desc/item";
    public static final String text_itempopup = "texts/items/popup/item";
    /**
     * Character texts are numbered 1 to 3, while the char image folders run 0 to 3, so there is no
     * text path here for character 0.
     */
    public static final String text_character1 = "texts/characters/1.txt";
    public static final String text_character2 = "texts/characters/2.txt";
    public static final String text_character3 = "texts/characters/3.txt";

    /**
     * This is a folder prefix for the ninja texts, completed by the caller like the image folders.
     */
    public static final String text_ninja = "texts/ninja/";

}
