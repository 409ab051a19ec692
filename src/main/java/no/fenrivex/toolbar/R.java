package no.fenrivex.toolbar;

public final class R {

	private R() {
	}

	public static final class id {

		private id() {
		}

		public static int broadcastcontainer = 2131362112;
		public static int edittext_clear = 2131362515;
		public static int focusGrabber = 2131362695;
		public static int searchTextTextView = 2131363649;
		public static int search_container = 2131363654;
		public static int search_container_view_stub = 2131363655;
		public static int search_field = 2131363657;
		public static int textFilterSearchIcon = 2131363889;
		public static int textFilterTextView = 2131363890;
		public static int toolbar = 2131364040;
	}

	public static final class drawable {

		private drawable() {
		}

		public static int ic_copy_primary_24dp = 2131231436;
		public static int ic_share_primary_32dp = 2131231706;
	}

	public static final class style {

		private style() {
		}

		public static int Toolbar = 2132083911;
		public static int Toolbar_Back = 2132083912;
	}

	public static final class attr {

		private attr() {
		}

		public static int emerge = 2130969102;
		public static int search_field_tint = 2130969789;
		public static int search_hint = 2130969790;
	}

	public static final class layout {

		private layout() {
		}

		public static int toolbar = 2131559040;
		public static int toolbar_search_layout = 2131559041;
		public static int read_only_search_view = 2131558908;
		public static int search_view = 2131559022;
	}

	public static final class styleable {

		private styleable() {
		}

		public static int[] FinnToolbar = new int[] { R.attr.emerge };
		public static int FinnToolbar_emerge = 0;
		public static int[] SearchView = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
				2130968644, 2130968645, 2130968662, 2130968670, 2130968680, 2130968888, 2130968972, 2130969047,
				2130969242, 2130969250, 2130969260, 2130969289, 2130969376, 2130969735, 2130969736, 2130969785,
				2130969786, 2130969787, 2130969789, 2130969790, 2130969916, 2130969926, 2130970142, 2130970158 };
		public static int SearchView_android_focusable = 1;
		public static int SearchView_android_hint = 4;
		public static int SearchView_android_imeOptions = 6;
		public static int SearchView_android_inputType = 5;
		public static int SearchView_android_maxWidth = 2;
		public static int SearchView_android_text = 3;
		public static int SearchView_android_textAppearance = 0;
		public static int SearchView_animateMenuItems = 7;
		public static int SearchView_animateNavigationIcon = 8;
		public static int SearchView_autoShowKeyboard = 9;
		public static int SearchView_backHandlingEnabled = 10;
		public static int SearchView_backgroundTint = 11;
		public static int SearchView_closeIcon = 12;
		public static int SearchView_commitIcon = 13;
		public static int SearchView_defaultQueryHint = 14;
		public static int SearchView_goIcon = 15;
		public static int SearchView_headerLayout = 16;
		public static int SearchView_hideNavigationIcon = 17;
		public static int SearchView_iconifiedByDefault = 18;
		public static int SearchView_layout = 19;
		public static int SearchView_queryBackground = 20;
		public static int SearchView_queryHint = 21;
		public static int SearchView_searchHintIcon = 22;
		public static int SearchView_searchIcon = 23;
		public static int SearchView_searchPrefixText = 24;
		public static int SearchView_search_field_tint = 25;
		public static int SearchView_search_hint = 26;
		public static int SearchView_submitBackground = 27;
		public static int SearchView_suggestionRowLayout = 28;
		public static int SearchView_useDrawerArrowDrawable = 29;
		public static int SearchView_voiceIcon = 30;
	}
}
