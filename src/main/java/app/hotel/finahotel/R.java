package app.hotel.finahotel;

public final class R {
    public static final class array {
        public static final int minibar_grid = 0x7f060000;
        public static final int rooms_statuse_clean_and_check = 0x7f060001;
        public static final int rooms_statuse_not_clean_and_not_check = 0x7f060002;
        public static final int rooms_statuse_not_clean_clean = 0x7f060003;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050002;
        public static final int activity_padding = 0x7f050000;
        public static final int list_room_height = 0x7f050001;
    }
    public static final class drawable {
        public static final int block_border = 0x7f020000;
        public static final int clean = 0x7f020001;
        public static final int ic_action_product = 0x7f020002;
        public static final int ic_action_save = 0x7f020003;
        public static final int ic_bed = 0x7f020004;
        public static final int ic_folder = 0x7f020005;
        public static final int ic_folder_closed = 0x7f020006;
        public static final int ic_incident = 0x7f020007;
        public static final int ic_incidents = 0x7f020008;
        public static final int ic_launcher = 0x7f020009;
        public static final int ic_minibar = 0x7f02000a;
        public static final int ic_room = 0x7f02000b;
        public static final int ic_settings = 0x7f02000c;
        public static final int ic_sync = 0x7f02000d;
        public static final int list_header = 0x7f02000e;
        public static final int not_clean = 0x7f02000f;
        public static final int prioritet_standart = 0x7f020010;
        public static final int used = 0x7f020011;
    }
    public static final class id {
        public static final int action_incident_save = 0x7f07002f;
        public static final int action_minibar_save = 0x7f070030;
        public static final int action_product_add = 0x7f070031;
        public static final int action_products_search = 0x7f070032;
        public static final int calc_btn_0 = 0x7f07000d;
        public static final int calc_btn_00 = 0x7f07000e;
        public static final int calc_btn_1 = 0x7f070003;
        public static final int calc_btn_2 = 0x7f070004;
        public static final int calc_btn_3 = 0x7f070005;
        public static final int calc_btn_4 = 0x7f070006;
        public static final int calc_btn_5 = 0x7f070007;
        public static final int calc_btn_6 = 0x7f070008;
        public static final int calc_btn_7 = 0x7f070009;
        public static final int calc_btn_8 = 0x7f07000a;
        public static final int calc_btn_9 = 0x7f07000b;
        public static final int calc_btn_c = 0x7f07000c;
        public static final int calc_btn_clear = 0x7f07000f;
        public static final int calc_btn_close = 0x7f070011;
        public static final int calc_btn_ok = 0x7f070010;
        public static final int calc_layout = 0x7f070001;
        public static final int editTextDesc = 0x7f070013;
        public static final int imgMainList = 0x7f070025;
        public static final int listGroupImage = 0x7f07001e;
        public static final int listGroupName = 0x7f07001f;
        public static final int listIncidentsAllImageUsed = 0x7f070024;
        public static final int listIncidentsAllIncName = 0x7f070023;
        public static final int listIncidentsAllRoomtxtName = 0x7f070022;
        public static final int listIncidentsAllType = 0x7f070021;
        public static final int listMiniBartxtName = 0x7f070027;
        public static final int listMiniBartxtQuantity = 0x7f070028;
        public static final int listRoomsImageClean = 0x7f070029;
        public static final int listRoomsImageIsLinen = 0x7f07002d;
        public static final int listRoomsImageUsed = 0x7f07002e;
        public static final int listRoomtxtName = 0x7f07002a;
        public static final int listRoomtxtType = 0x7f07002b;
        public static final int lvIncidents = 0x7f070014;
        public static final int lvIncidentsAll = 0x7f070015;
        public static final int lvMain = 0x7f070016;
        public static final int lvMniBarProds = 0x7f070017;
        public static final int lvProducts = 0x7f070018;
        public static final int lvRooms = 0x7f070019;
        public static final int room_spinner_pos = 0x7f070000;
        public static final int settings = 0x7f07001a;
        public static final int spinnerPrioritet = 0x7f070012;
        public static final int thumbnail = 0x7f07001d;
        public static final int thumbnail2 = 0x7f07002c;
        public static final int txtHidden = 0x7f070020;
        public static final int txtIncidentName = 0x7f07001b;
        public static final int txtMainList = 0x7f070026;
        public static final int txtRoomName = 0x7f07001c;
        public static final int txt_calc_res = 0x7f070002;
    }
    public static final class layout {
        public static final int activity_calculator = 0x7f030000;
        public static final int activity_incident = 0x7f030001;
        public static final int activity_incidentlist = 0x7f030002;
        public static final int activity_incidentsall = 0x7f030003;
        public static final int activity_main = 0x7f030004;
        public static final int activity_minibar = 0x7f030005;
        public static final int activity_products = 0x7f030006;
        public static final int activity_rooms = 0x7f030007;
        public static final int activity_settings = 0x7f030008;
        public static final int layout_incident = 0x7f030009;
        public static final int layout_incidentsall_new = 0x7f03000a;
        public static final int layout_room = 0x7f03000b;
        public static final int list_incident_group = 0x7f03000c;
        public static final int list_incidentsall = 0x7f03000d;
        public static final int list_main = 0x7f03000e;
        public static final int list_minibar_products = 0x7f03000f;
        public static final int list_rooms = 0x7f030010;
    }
    public static final class menu {
        public static final int activity_incident = 0x7f0a0000;
        public static final int activity_minibar = 0x7f0a0001;
        public static final int products = 0x7f0a0002;
    }
    public static final class string {
        public static final int C = 0x7f080000;
        public static final int J = 0x7f080001;
        public static final int R = 0x7f080002;
        public static final int S = 0x7f080003;
        public static final int T = 0x7f080004;
        public static final int W = 0x7f080005;
        public static final int Z = 0x7f080006;
        public static final int a = 0x7f080007;
        public static final int airchiet_motxovna = 0x7f080008;
        public static final int airchiet_otaxi = 0x7f080009;
        public static final int app_name = 0x7f08000a;
        public static final int aqtiuri = 0x7f08000b;
        public static final int axali_motxovna = 0x7f08000c;
        public static final int b = 0x7f08000d;
        public static final int c = 0x7f08000e;
        public static final int d = 0x7f08000f;
        public static final int dasalagebeli = 0x7f080010;
        public static final int dasaxeleba = 0x7f080011;
        public static final int dasrulebuli = 0x7f080012;
        public static final int daxurva = 0x7f080013;
        public static final int dzebna = 0x7f080014;
        public static final int e = 0x7f080015;
        public static final int f = 0x7f080016;
        public static final int g = 0x7f080017;
        public static final int gsurt_shenaxva = 0x7f080018;
        public static final int gtxovt_daelodot = 0x7f080019;
        public static final int h = 0x7f08001a;
        public static final int i = 0x7f08001b;
        public static final int ip_misamarti = 0x7f08001c;
        public static final int j = 0x7f08001d;
        public static final int k = 0x7f08001e;
        public static final int kritikuli = 0x7f08001f;
        public static final int l = 0x7f080020;
        public static final int m = 0x7f080021;
        public static final int minibari = 0x7f080022;
        public static final int motxovnebi = 0x7f080023;
        public static final int motxovnebis_sia = 0x7f080024;
        public static final int n = 0x7f080025;
        public static final int o = 0x7f080026;
        public static final int otaxebi = 0x7f080027;
        public static final int otaxebis_sia = 0x7f080028;
        public static final int otaxi = 0x7f080029;
        public static final int p = 0x7f08002a;
        public static final int parametrebi = 0x7f08002b;
        public static final int prioriteti = 0x7f08002c;
        public static final int programis_ganaxleba = 0x7f08002d;
        public static final int q = 0x7f08002e;
        public static final int r = 0x7f08002f;
        public static final int raodenoba = 0x7f080030;
        public static final int raodenoba_mokle = 0x7f080031;
        public static final int raodenobis_shecvla = 0x7f080032;
        public static final int s = 0x7f080033;
        public static final int saqoneli = 0x7f080034;
        public static final int sasaqonlo_sia = 0x7f080035;
        public static final int shenaxva = 0x7f080036;
        public static final int shenaxva_ver_shesrulda = 0x7f080037;
        public static final int shesamowmebeli = 0x7f080038;
        public static final int sinqronizacia = 0x7f080039;
        public static final int sinqronizacia_shesrulda = 0x7f08003a;
        public static final int sinqronizacia_ver_shesrulda = 0x7f08003b;
        public static final int standartuli = 0x7f08003c;
        public static final int sufta = 0x7f08003d;
        public static final int t = 0x7f08003e;
        public static final int tanamshromeli = 0x7f08003f;
        public static final int u = 0x7f080040;
        public static final int v = 0x7f080041;
        public static final int w = 0x7f080042;
        public static final int x = 0x7f080043;
        public static final int y = 0x7f080044;
        public static final int z = 0x7f080045;
    }
    public static final class style {
        public static final int AppTheme = 0x7f090000;
        public static final int list_header = 0x7f090001;
        public static final int list_header_title = 0x7f090002;
        public static final int list_item = 0x7f090003;
        public static final int list_item_title = 0x7f090004;
        public static final int list_item_title_left = 0x7f090005;
    }
    public static final class xml {
        public static final int settings = 0x7f040000;
    }
}
