/*
 * Holds a flat table of named int constants and no behaviour: there are no methods and no instance
 * fields, so no data or control passes through the class. Each field is public, static and final
 * with an int literal as its initializer, which makes it a compile-time constant that other
 * classes copy into their own compiled code when they name it. The names run in character-code
 * order, upper-case names first, and the values rise strictly with them, so no two fields share a
 * value.
 */
package app.res.drawable;

/**
 * Being final, the class cannot be extended. With no constructor declared, Java supplies a public
 * no-argument one, but an instance would carry no state because every field is static. Reading one
 * of these fields from another class does not load or initialize this class, since the compiler
 * has already copied the literal into the caller.
 */
public final class ViewIds {
    /**
     * This is the smallest value in the class, and the last field holds the largest, 2131298169.
     * All 502 fields therefore fall within a span of 1914 integers, 2131296256 through 2131298169.
     * Every value is positive and sits 16185478 or more below Integer.MAX_VALUE (2147483647), so
     * each fits an int without a sign change.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    /**
     * The step from FUNCTION (2131296260) to META is 3, not 1. Values are not consecutive across
     * the table, so one constant cannot be reached from another by adding a fixed offset. Each
     * field has to be named directly.
     */
    public static final int META = 2131296263;
    public static final int NO_DEBUG = 2131296265;
    public static final int SHIFT = 2131296266;
    public static final int SHOW_ALL = 2131296267;
    public static final int SHOW_PATH = 2131296268;
    public static final int SHOW_PROGRESS = 2131296269;
    public static final int SYM = 2131296270;
    /**
     * Upper-case names sort ahead of lower-case ones because 'Z' is code 90 and 'a' is 97. That is
     * why TOP_START, at 2131296273, ends the upper-case run and accelerate, at 2131296277, begins
     * the lower-case one with a larger value.
     */
    public static final int TOP_END = 2131296272;
    public static final int TOP_START = 2131296273;
    public static final int accelerate = 2131296277;
    public static final int accessibility_action_clickable_span = 2131296278;
    /**
     * The 32 entries from here through accessibility_custom_action_9 take the consecutive values
     * 2131296279 to 2131296310, but in string order of the name, not numeric order of the suffix.
     * Adding an index to the base does not find the matching field: 2131296279 + 2 gives
     * 2131296281, which belongs to accessibility_custom_action_10, not
     * accessibility_custom_action_2 (2131296291). Reaching these by number needs an explicit table
     * from index to field.
     */
    public static final int accessibility_custom_action_0 = 2131296279;
    public static final int accessibility_custom_action_1 = 2131296280;
    /**
     * This field sorts after accessibility_custom_action_1 because a name that is a prefix of
     * another comes first. It sorts before accessibility_custom_action_2 because '1' (49) is below
     * '2' (50). So suffixes 10 to 19 take 2131296281 to 2131296290 ahead of suffix 2.
     */
    public static final int accessibility_custom_action_10 = 2131296281;
    public static final int accessibility_custom_action_11 = 2131296282;
    public static final int accessibility_custom_action_12 = 2131296283;
    public static final int accessibility_custom_action_13 = 2131296284;
    public static final int accessibility_custom_action_14 = 2131296285;
    public static final int accessibility_custom_action_15 = 2131296286;
    public static final int accessibility_custom_action_16 = 2131296287;
    public static final int accessibility_custom_action_17 = 2131296288;
    public static final int accessibility_custom_action_18 = 2131296289;
    public static final int accessibility_custom_action_19 = 2131296290;
    public static final int accessibility_custom_action_2 = 2131296291;
    public static final int accessibility_custom_action_20 = 2131296292;
    public static final int accessibility_custom_action_21 = 2131296293;
    public static final int accessibility_custom_action_22 = 2131296294;
    public static final int accessibility_custom_action_23 = 2131296295;
    public static final int accessibility_custom_action_24 = 2131296296;
    public static final int accessibility_custom_action_25 = 2131296297;
    public static final int accessibility_custom_action_26 = 2131296298;
    public static final int accessibility_custom_action_27 = 2131296299;
    public static final int accessibility_custom_action_28 = 2131296300;
    public static final int accessibility_custom_action_29 = 2131296301;
    public static final int accessibility_custom_action_3 = 2131296302;
    public static final int accessibility_custom_action_30 = 2131296303;
    public static final int accessibility_custom_action_31 = 2131296304;
    public static final int accessibility_custom_action_4 = 2131296305;
    public static final int accessibility_custom_action_5 = 2131296306;
    public static final int accessibility_custom_action_6 = 2131296307;
    public static final int accessibility_custom_action_7 = 2131296308;
    public static final int accessibility_custom_action_8 = 2131296309;
    public static final int accessibility_custom_action_9 = 2131296310;
    /**
     * This field directly follows accessibility_custom_action_9 (2131296310). "accessibility"
     * sorts before "action" because 'c' (99) is below 't' (116). It also precedes action_bar
     * because '0' (48) is below '_' (95).
     */
    public static final int action0 = 2131296311;
    public static final int action_bar = 2131296312;
    public static final int action_bar_activity_content = 2131296313;
    public static final int action_bar_container = 2131296314;
    public static final int action_bar_root = 2131296315;
    public static final int action_bar_spinner = 2131296316;
    public static final int action_bar_subtitle = 2131296317;
    public static final int action_bar_title = 2131296318;
    public static final int action_container = 2131296320;
    public static final int action_context_bar = 2131296321;
    public static final int action_divider = 2131296322;
    public static final int action_image = 2131296323;
    public static final int action_menu_divider = 2131296324;
    public static final int action_menu_presenter = 2131296325;
    public static final int action_mode_bar = 2131296326;
    public static final int action_mode_bar_stub = 2131296327;
    public static final int action_mode_close_button = 2131296328;
    /**
     * action_text (2131296331) comes one value before actions (2131296332) because '_' (95) sorts
     * below 's' (115). Underscore falls between the upper-case and lower-case letters, and every
     * underscore-versus-letter tie in this table is settled that way.
     */
    public static final int action_text = 2131296331;
    public static final int actions = 2131296332;
    public static final int activity_chooser_view_content = 2131296333;
    public static final int add = 2131296339;
    public static final int adjust_height = 2131296341;
    public static final int adjust_width = 2131296342;
    public static final int album_cover = 2131296345;
    public static final int album_media_count = 2131296346;
    public static final int album_name = 2131296347;
    public static final int alertTitle = 2131296348;
    public static final int aligned = 2131296350;
    public static final int always = 2131296352;
    public static final int anchor = 2131296353;
    public static final int animateToEnd = 2131296354;
    public static final int animateToStart = 2131296355;
    public static final int asConfigured = 2131296368;
    public static final int async = 2131296369;
    public static final int auto = 2131296373;
    public static final int autoComplete = 2131296374;
    public static final int autoCompleteToEnd = 2131296375;
    public static final int autoCompleteToStart = 2131296376;
    public static final int autoSizeEditLayout = 2131296377;
    public static final int background = 2131296394;
    public static final int baseline = 2131296403;
    public static final int beginning = 2131296404;
    public static final int bg_list = 2131296405;
    public static final int blocking = 2131296411;
    public static final int bottom = 2131296413;
    public static final int bottom_toolbar = 2131296419;
    public static final int bounce = 2131296420;
    public static final int btn_post = 2131296447;
    public static final int buttonPanel = 2131296454;
    public static final int button_apply = 2131296455;
    public static final int button_back = 2131296456;
    public static final int button_preview = 2131296457;
    public static final int cancel = 2131296462;
    public static final int cancel_action = 2131296463;
    public static final int cancel_button = 2131296465;
    public static final int center = 2131296477;
    public static final int center_vertical = 2131296480;
    public static final int chain = 2131296481;
    public static final int check_view = 2131296493;
    public static final int checkbox = 2131296494;
    public static final int checked = 2131296495;
    public static final int chip = 2131296496;
    public static final int chip_group = 2131296497;
    public static final int chronometer = 2131296500;
    public static final int circle = 2131296501;
    public static final int clear = 2131296508;
    public static final int clear_text = 2131296511;
    /**
     * All values differ, so any set of these fields can serve together as case labels in one
     * switch statement. Java rejects a switch whose labels share a value at compile time, so a
     * field added with a value already in use would break any switch that names both fields.
     */
    public static final int close = 2131296514;
    public static final int collapseActionView = 2131296516;
    public static final int confirm_button = 2131296543;
    public static final int container = 2131296546;
    public static final int content = 2131296555;
    public static final int contentPanel = 2131296556;
    public static final int coordinator = 2131296564;
    public static final int cos = 2131296568;
    public static final int custom = 2131296575;
    public static final int customPanel = 2131296576;
    public static final int cut = 2131296581;
    public static final int dark = 2131296584;
    public static final int date_picker_actions = 2131296586;
    public static final int decelerate = 2131296587;
    public static final int decelerateAndComplete = 2131296588;
    public static final int decor_content_parent = 2131296589;
    public static final int default_activity_button = 2131296590;
    public static final int default_list = 2131296592;
    public static final int delete = 2131296593;
    public static final int deltaRelative = 2131296594;
    public static final int desc = 2131296597;
    public static final int design_bottom_sheet = 2131296598;
    public static final int design_menu_item_action_area = 2131296599;
    public static final int design_menu_item_action_area_stub = 2131296600;
    public static final int design_menu_item_text = 2131296601;
    public static final int design_navigation_view = 2131296602;
    public static final int dialog_button = 2131296609;
    public static final int disableHome = 2131296613;
    /**
     * Here a digit suffix does match value order: divider1 is 2131296620 and divider2 is
     * 2131296621. That holds only because both suffixes are single digits, unlike the
     * accessibility_custom_action run above.
     */
    public static final int divider1 = 2131296620;
    public static final int divider2 = 2131296621;
    public static final int dragDown = 2131296635;
    public static final int dragLeft = 2131296636;
    public static final int dragRight = 2131296637;
    public static final int dragUp = 2131296638;
    public static final int dropdown_menu = 2131296639;
    public static final int easeIn = 2131296641;
    public static final int easeInOut = 2131296642;
    public static final int easeOut = 2131296643;
    public static final int edit_query = 2131296648;
    public static final int emoji_container = 2131296657;
    public static final int empty = 2131296659;
    public static final int empty_view = 2131296663;
    public static final int empty_view_content = 2131296664;
    public static final int end = 2131296665;
    public static final int end_padder = 2131296666;
    public static final int et_content = 2131296676;
    public static final int et_content_autosize = 2131296677;
    public static final int et_link = 2131296683;
    public static final int et_search = 2131296685;
    public static final int expand_activities_button = 2131296745;
    public static final int expanded_menu = 2131296746;
    public static final int fade = 2131296749;
    public static final int fill = 2131296757;
    public static final int filled = 2131296760;
    public static final int filter_chip = 2131296761;
    public static final int fixed = 2131296767;
    public static final int flip = 2131296775;
    public static final int forever = 2131296794;
    public static final int forground = 2131296796;
    public static final int fragment_container_view_tag = 2131296797;
    public static final int framelayout = 2131296802;
    public static final int ghost_view = 2131296811;
    public static final int ghost_view_holder = 2131296812;
    public static final int gif = 2131296813;
    public static final int glide_custom_view_target_tag = 2131296814;
    public static final int gone = 2131296818;
    public static final int group_divider = 2131296823;
    public static final int hint = 2131296844;
    public static final int hint_tv = 2131296849;
    public static final int home = 2131296854;
    public static final int homeAsUp = 2131296855;
    public static final int honorRequest = 2131296860;
    public static final int hybrid = 2131296862;
    public static final int iamge = 2131296863;
    public static final int icon = 2131296864;
    public static final int icon_close = 2131296865;
    public static final int icon_group = 2131296867;
    public static final int icon_only = 2131296868;
    public static final int icon_switch = 2131296869;
    public static final int ifRoom = 2131296870;
    public static final int ignore = 2131296871;
    public static final int ignoreRequest = 2131296872;
    public static final int image = 2131296877;
    public static final int image_view = 2131296883;
    public static final int img = 2131296890;
    public static final int info = 2131296903;
    public static final int input_count = 2131296910;
    public static final int invisible = 2131296915;
    public static final int invisibleTextView = 2131296916;
    public static final int italic = 2131296917;
    public static final int item_touch_helper_previous_elevation = 2131296929;
    public static final int iv_back = 2131296955;
    public static final int iv_close = 2131296961;
    /**
     * The value jumps 62 from iv_close (2131296961) to this field. The size of a step between
     * neighbours carries no meaning that the code here relies on; only the rising order is kept
     * throughout.
     */
    public static final int jumpToEnd = 2131297023;
    public static final int jumpToStart = 2131297024;
    public static final int labeled = 2131297026;
    public static final int largeLabel = 2131297028;
    public static final int layout = 2131297034;
    public static final int layout_post_header = 2131297038;
    public static final int layout_post_options = 2131297039;
    public static final int left = 2131297044;
    public static final int light = 2131297056;
    public static final int line = 2131297067;
    /**
     * The order line, line1, line3, linear follows character codes. The bare prefix comes first,
     * then '1' (49), then '3' (51), then 'a' (97). Their values are 2131297067, 2131297068,
     * 2131297070 and 2131297071, so the step from line1 to line3 is 2 even though both are digit
     * suffixes.
     */
    public static final int line1 = 2131297068;
    public static final int line3 = 2131297070;
    public static final int linear = 2131297071;
    public static final int link = 2131297075;
    public static final int link_default = 2131297077;
    public static final int link_default_url = 2131297078;
    public static final int link_image = 2131297079;
    public static final int link_image_card = 2131297080;
    public static final int link_image_title = 2131297081;
    public static final int link_image_url = 2131297082;
    public static final int list = 2131297086;
    public static final int listMode = 2131297087;
    public static final int list_item = 2131297089;
    public static final int ll = 2131297120;
    public static final int ll_background = 2131297123;
    public static final int ll_duration = 2131297129;
    public static final int ll_private = 2131297138;
    public static final int ll_public = 2131297139;
    public static final int loading = 2131297149;
    public static final int masked = 2131297181;
    public static final int media_actions = 2131297185;
    public static final int media_card = 2131297186;
    public static final int media_duration = 2131297188;
    public static final int media_image = 2131297190;
    public static final int media_thumbnail = 2131297191;
    public static final int media_type = 2131297192;
    public static final int members = 2131297194;
    public static final int message = 2131297199;
    public static final int middle = 2131297208;
    public static final int mini = 2131297209;
    public static final int month_grid = 2131297212;
    public static final int month_navigation_bar = 2131297213;
    public static final int month_navigation_fragment_toggle = 2131297214;
    public static final int month_navigation_next = 2131297215;
    public static final int month_navigation_previous = 2131297216;
    public static final int month_title = 2131297217;
    public static final int more_bg = 2131297220;
    public static final int motion_base = 2131297226;
    /**
     * The 20 fields from here through mtrl_picker_title_text hold the unbroken run 2131297229 to
     * 2131297248. Within this class, a value v is one of these 20 exactly when 2131297229 <= v <=
     * 2131297248. That range test stays correct only while no other field takes a value inside
     * that span.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297229;
    public static final int mtrl_calendar_days_of_week = 2131297230;
    public static final int mtrl_calendar_frame = 2131297231;
    public static final int mtrl_calendar_main_pane = 2131297232;
    public static final int mtrl_calendar_months = 2131297233;
    public static final int mtrl_calendar_selection_frame = 2131297234;
    public static final int mtrl_calendar_text_input_frame = 2131297235;
    public static final int mtrl_calendar_year_selector_frame = 2131297236;
    public static final int mtrl_card_checked_layer_id = 2131297237;
    public static final int mtrl_child_content_container = 2131297238;
    public static final int mtrl_internal_children_alpha_tag = 2131297239;
    public static final int mtrl_picker_fullscreen = 2131297240;
    public static final int mtrl_picker_header = 2131297241;
    public static final int mtrl_picker_header_selection_text = 2131297242;
    public static final int mtrl_picker_header_title_and_selection = 2131297243;
    public static final int mtrl_picker_header_toggle = 2131297244;
    public static final int mtrl_picker_text_input_date = 2131297245;
    public static final int mtrl_picker_text_input_range_end = 2131297246;
    public static final int mtrl_picker_text_input_range_start = 2131297247;
    public static final int mtrl_picker_title_text = 2131297248;
    public static final int multiply = 2131297249;
    public static final int name = 2131297256;
    public static final int navigation_header_container = 2131297260;
    public static final int negativeButton = 2131297262;
    public static final int neutralButton = 2131297264;
    public static final int never = 2131297265;
    public static final int no_matched_result = 2131297288;
    public static final int none = 2131297295;
    public static final int normal = 2131297296;
    public static final int notification_background = 2131297305;
    public static final int notification_main_column = 2131297307;
    public static final int notification_main_column_container = 2131297308;
    public static final int off = 2131297315;
    public static final int on = 2131297322;
    public static final int option_location = 2131297326;
    public static final int option_mention = 2131297327;
    public static final int option_private = 2131297328;
    public static final int option_topic = 2131297329;
    public static final int originDeleteResaon = 2131297331;
    /**
     * Adding two of these values overflows int: 2131296256 + 2131296256 is 4262592512, which wraps
     * to -32374784 in int arithmetic. Any sum or product built from these constants needs long
     * arithmetic to keep its true value.
     */
    public static final int original = 2131297332;
    public static final int originalContentLayout = 2131297333;
    public static final int originalLayout = 2131297334;
    public static final int outline = 2131297339;
    public static final int packed = 2131297340;
    public static final int pager = 2131297342;
    public static final int parallax = 2131297348;
    public static final int parent = 2131297349;
    public static final int parentPanel = 2131297350;
    public static final int parentRelative = 2131297351;
    public static final int parent_matrix = 2131297352;
    public static final int password_toggle = 2131297356;
    public static final int paste = 2131297357;
    public static final int path = 2131297358;
    public static final int pathRelative = 2131297359;
    public static final int percent = 2131297362;
    public static final int photo = 2131297366;
    public static final int pin = 2131297375;
    /**
     * The 25 places_autocomplete fields run without a break from 2131297377 to 2131297401. The
     * next field, play, takes 2131297402, so a range test meant to cover only this group must stop
     * at 2131297401 and not at the next gap.
     */
    public static final int places_autocomplete_action_bar = 2131297377;
    public static final int places_autocomplete_back_button = 2131297378;
    public static final int places_autocomplete_clear_button = 2131297379;
    public static final int places_autocomplete_content = 2131297380;
    public static final int places_autocomplete_edit_text = 2131297381;
    public static final int places_autocomplete_error = 2131297382;
    public static final int places_autocomplete_error_message = 2131297383;
    public static final int places_autocomplete_error_progress = 2131297384;
    public static final int places_autocomplete_list = 2131297385;
    public static final int places_autocomplete_overlay_content = 2131297386;
    public static final int places_autocomplete_overlay_root = 2131297387;
    public static final int places_autocomplete_powered_by_google = 2131297388;
    public static final int places_autocomplete_powered_by_google_separator = 2131297389;
    public static final int places_autocomplete_prediction_primary_text = 2131297390;
    public static final int places_autocomplete_prediction_secondary_text = 2131297391;
    public static final int places_autocomplete_progress = 2131297392;
    public static final int places_autocomplete_sad_cloud = 2131297393;
    public static final int places_autocomplete_search_bar = 2131297394;
    public static final int places_autocomplete_search_bar_container = 2131297395;
    public static final int places_autocomplete_search_bar_separator = 2131297396;
    public static final int places_autocomplete_search_button = 2131297397;
    public static final int places_autocomplete_search_input = 2131297398;
    public static final int places_autocomplete_separator = 2131297399;
    public static final int places_autocomplete_try_again = 2131297400;
    public static final int places_autocomplete_try_again_progress = 2131297401;
    public static final int play = 2131297402;
    public static final int position = 2131297414;
    public static final int positiveButton = 2131297415;
    public static final int postLayout = 2131297416;
    public static final int post_arrow = 2131297417;
    public static final int post_icon = 2131297418;
    public static final int post_imageview = 2131297419;
    public static final int post_text_background = 2131297421;
    public static final int post_text_card = 2131297422;
    public static final int post_text_textview = 2131297423;
    public static final int posttime = 2131297424;
    public static final int progress = 2131297434;
    public static final int progressBar1 = 2131297436;
    public static final int progress_circular = 2131297438;
    public static final int progress_horizontal = 2131297440;
    public static final int publisher_image = 2131297451;
    public static final int publisher_name = 2131297452;
    public static final int radio = 2131297457;
    public static final int rankName = 2131297458;
    public static final int rcv_img = 2131297462;
    public static final int readmore = 2131297469;
    public static final int rectangles = 2131297477;
    public static final int recyclerview = 2131297481;
    public static final int refresh = 2131297483;
    public static final int repost_content = 2131297518;
    public static final int reverseSawtooth = 2131297526;
    public static final int right = 2131297527;
    public static final int right_icon = 2131297532;
    public static final int right_side = 2131297534;
    public static final int root = 2131297546;
    public static final int round = 2131297549;
    public static final int rounded = 2131297550;
    public static final int satellite = 2131297576;
    public static final int save = 2131297577;
    public static final int save_non_transition_alpha = 2131297581;
    public static final int save_overlay_view = 2131297582;
    public static final int sawtooth = 2131297590;
    public static final int scale = 2131297591;
    public static final int screen = 2131297595;
    /**
     * scrollIndicatorDown (2131297598) precedes scrollIndicatorUp (2131297599) because 'D' (68) is
     * below 'U' (85). Case is significant in the order, so camel-case names sort by the code of
     * their capital letter.
     */
    public static final int scrollIndicatorDown = 2131297598;
    public static final int scrollIndicatorUp = 2131297599;
    public static final int scrollView = 2131297600;
    public static final int scrollable = 2131297601;
    /**
     * search_badge through search_src_text occupy 2131297603 to 2131297612 in one unbroken run.
     * search_voice_btn then takes 2131297614, and 2131297613 belongs to no field of this class. A
     * range test from 2131297603 to 2131297614 would therefore accept one value that none of these
     * fields hold.
     */
    public static final int search_badge = 2131297603;
    public static final int search_bar = 2131297604;
    public static final int search_button = 2131297605;
    public static final int search_close_btn = 2131297606;
    public static final int search_edit_frame = 2131297607;
    public static final int search_go_btn = 2131297608;
    public static final int search_list = 2131297609;
    public static final int search_mag_icon = 2131297610;
    public static final int search_plate = 2131297611;
    public static final int search_src_text = 2131297612;
    public static final int search_voice_btn = 2131297614;
    public static final int selectTribe = 2131297617;
    public static final int select_dialog_listview = 2131297619;
    public static final int selected = 2131297622;
    public static final int selected_album = 2131297623;
    public static final int set_nick_edit = 2131297627;
    public static final int shortcut = 2131297642;
    public static final int showCustom = 2131297643;
    public static final int showHome = 2131297644;
    public static final int showTitle = 2131297645;
    public static final int sin = 2131297649;
    public static final int size = 2131297650;
    public static final int slide = 2131297655;
    public static final int smallLabel = 2131297657;
    public static final int smoothInput = 2131297661;
    public static final int snackbar_action = 2131297663;
    public static final int snackbar_text = 2131297664;
    public static final int spacer = 2131297672;
    public static final int spline = 2131297674;
    public static final int split_action_bar = 2131297675;
    public static final int spread = 2131297678;
    public static final int spread_inside = 2131297679;
    public static final int square = 2131297680;
    public static final int src_atop = 2131297681;
    public static final int src_in = 2131297682;
    public static final int src_over = 2131297683;
    public static final int standard = 2131297690;
    public static final int start = 2131297692;
    public static final int startHorizontal = 2131297693;
    public static final int startVertical = 2131297694;
    public static final int staticLayout = 2131297700;
    public static final int staticPostLayout = 2131297701;
    public static final int status_bar_latest_event_content = 2131297704;
    public static final int stop = 2131297712;
    public static final int stretch = 2131297713;
    public static final int submenuarrow = 2131297716;
    public static final int submit_area = 2131297718;
    public static final int tabMode = 2131297725;
    /**
     * The eight tag_ fields hold the unbroken run 2131297739 to 2131297746. Their order,
     * accessibility before screen, transition and unhandled, follows the first differing letter
     * after the shared tag_ prefix.
     */
    public static final int tag_accessibility_actions = 2131297739;
    public static final int tag_accessibility_clickable_spans = 2131297740;
    public static final int tag_accessibility_heading = 2131297741;
    public static final int tag_accessibility_pane_title = 2131297742;
    public static final int tag_screen_reader_focusable = 2131297743;
    public static final int tag_transition_group = 2131297744;
    public static final int tag_unhandled_key_event_manager = 2131297745;
    public static final int tag_unhandled_key_listeners = 2131297746;
    public static final int terrain = 2131297754;
    public static final int test_checkbox_android_button_tint = 2131297755;
    public static final int test_checkbox_app_button_tint = 2131297756;
    public static final int text = 2131297758;
    /**
     * The run text, text2, textSpacerNoButtons, textView1, text_input_end_icon, textinput_counter
     * shows the full ordering rule. '2' (50) comes before 'S' (83), then 'V' (86), then '_' (95),
     * then 'i' (105). The matching values 2131297758, 2131297759, 2131297761, 2131297765,
     * 2131297769 and 2131297774 rise in the same order.
     */
    public static final int text2 = 2131297759;
    public static final int textSpacerNoButtons = 2131297761;
    public static final int textSpacerNoTitle = 2131297762;
    public static final int textView1 = 2131297765;
    public static final int text_input_end_icon = 2131297769;
    public static final int text_input_start_icon = 2131297770;
    public static final int textinput_counter = 2131297774;
    public static final int textinput_error = 2131297775;
    public static final int textinput_helper_text = 2131297776;
    public static final int time = 2131297779;
    /**
     * A class that names this field has 2131297783 compiled into its own code. Changing the
     * literal here does not reach that class until it is recompiled as well, and until then the
     * two can disagree.
     */
    public static final int title = 2131297783;
    public static final int titleDividerNoCustom = 2131297788;
    public static final int title_divider = 2131297793;
    public static final int title_panel = 2131297796;
    public static final int title_template = 2131297798;
    public static final int title_topics_container = 2131297801;
    public static final int toolbar = 2131297804;
    public static final int top = 2131297806;
    public static final int topPanel = 2131297808;
    public static final int top_toolbar = 2131297820;
    public static final int touch_outside = 2131297826;
    /**
     * touch_outside (2131297826) and the six tpush_notification fields form the unbroken run
     * 2131297826 to 2131297832. Within that group, btn, content, content_ex, icon, img_ex and
     * title follow letter order after the shared prefix.
     */
    public static final int tpush_notification_btn = 2131297827;
    public static final int tpush_notification_content = 2131297828;
    public static final int tpush_notification_content_ex = 2131297829;
    public static final int tpush_notification_icon = 2131297830;
    public static final int tpush_notification_img_ex = 2131297831;
    public static final int tpush_notification_title = 2131297832;
    public static final int transition_current_scene = 2131297835;
    public static final int transition_layout_save = 2131297836;
    public static final int transition_position = 2131297837;
    public static final int transition_scene_layoutid_cache = 2131297838;
    public static final int transition_transform = 2131297839;
    public static final int triangle = 2131297840;
    public static final int tribe_desc = 2131297843;
    public static final int tribe_name = 2131297847;
    public static final int tribe_view_stub = 2131297850;
    /**
     * tvRank (2131297862) precedes tv_cancel (2131297880) because 'R' (82) is below '_' (95). So
     * the camel-case name comes ahead of every tv_ name that follows.
     */
    public static final int tvRank = 2131297862;
    public static final int tv_cancel = 2131297880;
    public static final int tv_check_hint = 2131297884;
    public static final int tv_ok = 2131297957;
    /**
     * The step from tv_ok (2131297957) to this field is 50. As elsewhere, the field's value has to
     * be read from its literal and cannot be worked out from its neighbours.
     */
    public static final int tv_title = 2131298007;
    public static final int unchecked = 2131298031;
    public static final int uniform = 2131298032;
    public static final int unlabeled = 2131298034;
    public static final int up = 2131298035;
    public static final int useLogo = 2131298043;
    public static final int vertical_line = 2131298071;
    public static final int video = 2131298072;
    public static final int video_duration = 2131298081;
    public static final int video_play_button = 2131298084;
    public static final int view1 = 2131298091;
    public static final int viewOffset = 2131298095;
    public static final int view_offset_helper = 2131298120;
    public static final int visible = 2131298135;
    /**
     * visible (2131298135) precedes this field (2131298136) because a name that is a prefix of a
     * longer name sorts first. The same rule puts wrap ahead of wrap_content at the end of the
     * table.
     */
    public static final int visible_removing_fragment_view_tag = 2131298136;
    public static final int vote_card = 2131298141;
    public static final int vote_text = 2131298143;
    public static final int wide = 2131298166;
    public static final int withText = 2131298167;
    public static final int wrap = 2131298168;
    /**
     * This field closes the table with its largest value, 2131298169, at the end of the unbroken
     * run wide, withText, wrap, wrap_content (2131298166 to 2131298169). A field placed after it
     * keeps both orders only if its name sorts after wrap_content and its value is above
     * 2131298169.
     */
    public static final int wrap_content = 2131298169;
}
