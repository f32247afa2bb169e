package com.miriria.mtm;

public final class R {
    
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = new int[] {
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
			0x7f010005 };
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_textColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
    }
    public static final class string{
    	public static final int app_name = 2131034112;
    	public static final int click_here_to_manager = 2131034113;
    	public static final int app_manager = 2131034114;
    	public static final int jumpTo = 2131034115;
    	public static final int killApp = 2131034116;
    	public static final int close_batch = 2131034117;
    	public static final int NoDaemon = 2131034118;
    	public static final int IsDaemon = 2131034119;
    	public static final int nondaemon = 2131034120;
    	public static final int setAs = 2131034121;
    	public static final int startFailed = 2131034122;
    	public static final int more = 2131034123;
    	public static final int unsetDaemon = 2131034124;
    	public static final int setDaemon = 2131034125;
    	public static final int IgnoreList = 2131034127;
    	public static final int click2backshow = 2131034128;
    	public static final int IgnoredList = 2131034129;
    	public static final int emptyTask = 2131034130;
    	public static final int appNotAutoClose = 2131034131;
    	public static final int appWillAutoClose = 2131034132;
    	public static final int noShowNotify = 2131034133;
    	public static final int showNotify = 2131034134;
    	public static final int noAutoClose = 2131034135;
    	public static final int yesAutoClose = 2131034136;
    	public static final int close = 2131034137;
    	public static final int cancel = 2131034138;
    	public static final int whatIsNew = 2131034139;
    	public static final int nextKeepShow = 2131034140;
    	public static final int dontKeepShow = 2131034141;
    	public static final int newMessage = 2131034142;
    	public static final int Ignore = 2131034126;
    }
    public static final class layout{
    	public static final int main = 2130903042;
    	public static final int dialog_hiddenlist = 2130903040;
		public static final int dialog_taskmanager = 2130903041;
    }
    public static final class drawable{
    	public static final int app_back = 2130837504;
    	public static final int banner = 2130837505;
    	public static final int box1 = 2130837506;
    	public static final int box1_ck = 2130837507;
    	public static final int box1_nck = 2130837508;
    	public static final int box2 = 2130837509;
    	public static final int box2_ck = 2130837510;
    	public static final int box2_nck = 2130837511;
    	public static final int box3_nck = 2130837512;
    	public static final int close_batch = 2130837513;
    	public static final int close_batch_ck = 2130837514;
    	public static final int close_batch_nck = 2130837515;
    	public static final int closeapp = 2130837516;
    	public static final int dialog1 = 2130837517;
    	public static final int free_phone = 2130837518;
    	public static final int free_ram = 2130837519;
    	public static final int free_sdcard = 2130837520;
    	public static final int gotoapp = 2130837521;
    	public static final int icon = 2130837522;
    	public static final int more = 2130837523;
    	public static final int noicon = 2130837524;
    }
    public static final class color{
    	public static final int black = 2130968577;
    	public static final int gray = 2130968578;
    	public static final int white = 2130968579;
    	public static final int daemon = 2130968580;
    	public static final int nodaemon = 2130968581;
    	public static final int red = 2130968582;
    	public static final int closeRed = 2130968583;
    	public static final int green = 2130968584;
    	public static final int blue = 2130968585;
    	public static final int mainBack = 2130968576;
    }
    public static final class id{
    	public static final int main = 2131099659;
    	public static final int dialogHL_main = 2131099648;
    	public static final int dialogHL_cancel = 2131099651;
    	public static final int dialogHL_fatherView = 2131099649;
    	public static final int dialogHL_body = 2131099650;
		public static final int dialogT_icon = 2131099652;
		public static final int dialogT_appName = 2131099653;
		public static final int dialogT_jumpTo = 2131099654;
		public static final int dialogT_killApp = 2131099655;
		public static final int dialogT_more = 2131099656;
		public static final int dialogT_cancel = 2131099657;
		public static final int main_background = 2131099658;
		public static final int main_body = 2131099660;
		public static final int main_listView = 2131099661;
		public static final int main_sdcard = 2131099665;
		public static final int sysInfoArea = 2131099663;
		public static final int main_ram = 2131099664;
		public static final int main_batch_close = 2131099662;
		public static final int main_phoneSize = 2131099666;
		public static final int imAdview = 2131099667;
	}
    public static final class attr{
    	public static final int testing = 2130771968;
    	public static final int backgroundColor = 2130771969;
    	public static final int textColor = 2130771970;
    	public static final int keywords = 2130771971;
    	public static final int refreshInterval = 2130771972;
    	public static final int isGoneWithoutAd = 2130771973;
	}
}
