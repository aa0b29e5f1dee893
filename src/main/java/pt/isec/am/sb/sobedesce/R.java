package pt.isec.am.sb.sobedesce;

public final class R {
	
	/**
	* Define constants that allow the programmer to reference resources by name
	* instead of identifier hexadecimal values.
	 */
	
	/**
	 * Anim class holds the value for all animations the played in the game. Each
	 * value will be the id of the animation therefore can be called easily and
	 * without errors.
	 */
	public static final class anim {
		/** Identification of the animation in case the deck needs to rotate at the
		 *	Playing Activity*/
		public static final int anim_rotate=0x7f040000;
		/** Identification of the animation in case the cards need to scale at the
		 *	Playing Activity*/
		public static final int anim_scale=0x7f040001;
	};
	
	public static final class attr {	
	};
	
	/**
	 * drawable class holds the value for all drawable resources that the played in the game. Each
	 * value will be the id of the drawable therefore can be called easily and
	 * without errors.
	 */
	public static final class drawable {
		
		/** background resource.*/
		public static final int background=0x7f020000;
		/** button1 resource.*/
		public static final int button1=0x7f020001;
		/** button1_bright resource.*/
		public static final int button1_bright=0x7f020002;
		/** button2 resource.*/
		public static final int button2=0x7f020003;
		/** button2_bright resource.*/
		public static final int button2_bright=0x7f020004;
		/** button3 resource.*/
		public static final int button3=0x7f020005;
		/** button3_bright resource.*/
		public static final int button3_bright=0x7f020006;
		/** button4 resource.*/
		public static final int button4=0x7f020007;
		/** button4_bright resource.*/
		public static final int button4_bright=0x7f020008;
		/** clubs resource.*/
		public static final int clubs=0x7f020009;
		/** clubs1 resource.*/
		public static final int clubs1=0x7f02000a;
		/** clubs10 resource.*/
		public static final int clubs10=0x7f02000b;
		/** clubs2 resource.*/
		public static final int clubs2=0x7f02000c;
		/** clubs3 resource.*/
		public static final int clubs3=0x7f02000d;
		/** clubs4 resource.*/
		public static final int clubs4=0x7f02000e;
		/** clubs5 resource.*/
		public static final int clubs5=0x7f02000f;
		/** clubs6 resource.*/
		public static final int clubs6=0x7f020010;
		/** clubs7 resource.*/
		public static final int clubs7=0x7f020011;
		/** clubs8 resource.*/
		public static final int clubs8=0x7f020012;
		/** clubs9 resource.*/
		public static final int clubs9=0x7f020013;
		/** confetti resource.*/
		public static final int confetti=0x7f020014;
		/** contin resource.*/
		public static final int contin=0x7f020015;
		/** cup resource.*/
		public static final int cup=0x7f020016;
		/** deck1 resource.*/
		public static final int deck1=0x7f020017;
		/** deck2 resource.*/
		public static final int deck2=0x7f020018;
		/** deck3 resource.*/
		public static final int deck3=0x7f020019;
		/** deck4 resource.*/
		public static final int deck4=0x7f02001a;
		/** deis resource.*/
		public static final int deis=0x7f02001b;
		/** diamonds resource.*/
		public static final int diamonds=0x7f02001c;
		/** diamonds1 resource.*/
		public static final int diamonds1=0x7f02001d;
		/** diamonds10 resource.*/
		public static final int diamonds10=0x7f02001e;
		/** diamonds2 resource.*/
		public static final int diamonds2=0x7f02001f;
		/** diamonds3 resource.*/
		public static final int diamonds3=0x7f020020;
		/** diamonds4 resource.*/
		public static final int diamonds4=0x7f020021;
		/** diamonds5 resource.*/
		public static final int diamonds5=0x7f020022;
		/** diamonds6 resource.*/
		public static final int diamonds6=0x7f020023;
		/** diamonds7 resource.*/
		public static final int diamonds7=0x7f020024;
		/** diamonds8 resource.*/
		public static final int diamonds8=0x7f020025;
		/** diamonds9 resource.*/
		public static final int diamonds9=0x7f020026;
		/** exit_cross resource.*/
		public static final int exit_cross=0x7f020027;
		/** gameicone resource.*/
		public static final int gameicone=0x7f020028;
		/** gamesymbol resource.*/
		public static final int gamesymbol=0x7f020029;
		/** hand1 resource.*/
		public static final int hand1=0x7f02002a;
		/** hand1r resource.*/
		public static final int hand1r=0x7f02002b;
		/** hand2 resource.*/
		public static final int hand2=0x7f02002c;
		/** hand2r resource.*/
		public static final int hand2r=0x7f02002d;
		/** hand3 resource.*/
		public static final int hand3=0x7f02002e;
		/** hand3r resource.*/
		public static final int hand3r=0x7f02002f;
		/** hand4 resource.*/
		public static final int hand4=0x7f020030;
		/** hand4r resource.*/
		public static final int hand4r=0x7f020031;
		/** hand5 resource.*/
		public static final int hand5=0x7f020032;
		/** hand5r resource.*/
		public static final int hand5r=0x7f020033;
		/** hearts resource.*/
		public static final int hearts=0x7f020034;
		/** hearts1 resource.*/
		public static final int hearts1=0x7f020035;
		/** hearts10 resource.*/
		public static final int hearts10=0x7f020036;
		/** hearts2 resource.*/
		public static final int hearts2=0x7f020037;
		/** hearts3 resource.*/
		public static final int hearts3=0x7f020038;
		/** hearts4 resource.*/
		public static final int hearts4=0x7f020039;
		/** hearts5 resource.*/
		public static final int hearts5=0x7f02003a;
		/** hearts6 resource.*/
		public static final int hearts6=0x7f02003b;
		/** hearts7 resource.*/
		public static final int hearts7=0x7f02003c;
		/** hearts8 resource.*/
		public static final int hearts8=0x7f02003d;
		/** hearts9 resource.*/
		public static final int hearts9=0x7f02003e;
		/** ic_action_search resource.*/
		public static final int ic_action_search=0x7f02003f;
		/** ic_launcher resource.*/
		public static final int ic_launcher=0x7f020040;
		/** initial_background resource.*/
		public static final int initial_background=0x7f020041;
		/** left_arrow resource.*/
		public static final int left_arrow=0x7f020042;
		/** nobutton resource.*/
		public static final int nobutton=0x7f020043;
		/** nobutton_bright resource.*/
		public static final int nobutton_bright=0x7f020044;
		/** paper_background resource.*/
		public static final int paper_background=0x7f020045;
		/** right_arrow resource.*/
		public static final int right_arrow=0x7f020046;
		/** scores_border resource.*/
		public static final int scores_border=0x7f020047;
		/** spades resource.*/
		public static final int spades=0x7f020048;
		/** spades1 resource.*/
		public static final int spades1=0x7f020049;
		/** spades10 resource.*/
		public static final int spades10=0x7f02004a;
		/** spades2 resource.*/
		public static final int spades2=0x7f02004b;
		/** spades3 resource.*/
		public static final int spades3=0x7f02004c;
		/** spades4 resource.*/
		public static final int spades4=0x7f02004d;
		/** spades5 resource.*/
		public static final int spades5=0x7f02004e;
		/** spades6 resource.*/
		public static final int spades6=0x7f02004f;
		/** spades7 resource.*/
		public static final int spades7=0x7f020050;
		/** spades8 resource.*/
		public static final int spades8=0x7f020051;
		/** spades9 resource.*/
		public static final int spades9=0x7f020052;
		/** stop resource.*/
		public static final int stop=0x7f020053;
		/** switchcards resource.*/
		public static final int switchcards=0x7f020054;
		/** trump resource.*/
		public static final int trump=0x7f020055;
		/** v1 resource.*/
		public static final int v1=0x7f020056;
		/** v2 resource.*/
		public static final int v2=0x7f020057;
		/** v3 resource.*/
		public static final int v3=0x7f020058;
		/** v4 resource.*/
		public static final int v4=0x7f020059;
		/** v5 resource.*/
		public static final int v5=0x7f02005a;
		/** yesbutton resource.*/
		public static final int yesbutton=0x7f02005b;
		/** yesbutton_bright resource.*/
		public static final int yesbutton_bright=0x7f02005c;
		
		
	};
	
	/**
	 * id class holds the value for all views that the played in the game. Each
	 * value will be the id of the view therefore can be called easily and
	 * without errors.
	 */
	public static final class id {
		/** Unique resource to control the linear layout of the activities*/
		public static final int LinearLayout=0x7f090043;
		/** Unique resource to control the 1st linear layout*/
		public static final int LinearLayout1=0x7f090000;
		/**Unique resource to control the 2nd linear layout of the activities*/
		public static final int LinearLayout2=0x7f09002d;
		/**resource to control the about button*/
		public static final int btnAbout=0x7f090021;
		/** resource to control the back button*/
		public static final int btnBack=0x7f09001d;
		/** resource to control the bluetooth button present when the user
		 * wants to play a multiplayer match*/
		public static final int btnBluetooth=0x7f090024;
		/** resource to control the cancel button*/
		public static final int btnCancel=0x7f090018;
		/** resource to control the configurations button*/
		public static final int btnConfigurations=0x7f090020;
		/** resource to control the create button present in the multiplayer menu*/
		public static final int btnCreate=0x7f090007;
		/** resource to control the credits button*/
		public static final int btnCredits=0x7f090022;
		/** resource to control the exit button*/
		public static final int btnExit=0x7f090011;
		/** resource to control the join button present in the multiplayer menu*/
		public static final int btnJoin=0x7f090008;
		/** resource to control the left button*/
		public static final int btnLeft=0x7f090004;
		/** resource to control the load game button from the main menu*/
		public static final int btnLoadGame=0x7f09000f;
		/** resource to control the multiplayer button*/
		public static final int btnMultiplayer=0x7f090010;
		/** resource to control the new game button*/
		public static final int btnNewGame=0x7f09000e;
		/** resource to control the no button*/
		public static final int btnNo=0x7f090045;
		/** resource to control the not save button*/
		public static final int btnNotSave=0x7f090046;
		/** resource to control the ok button*/
		public static final int btnOK=0x7f090052;
		/** resource to control the playing button*/
		public static final int btnPlaying=0x7f09001f;
		/** resource to control the right button*/
		public static final int btnRight=0x7f090005;
		/** resource to control the save button*/
		public static final int btnSave=0x7f090017;
		/** resource to control the stop button*/
		public static final int btnStop=0x7f09005a;
		/**resource to control the switch cards button*/
		public static final int btnSwitch=0x7f090059;
		/** resource to control the tutorial button*/
		public static final int btnTutorial=0x7f090009;
		/** resource to control the wifi button present when the user
		 * wants to play a multiplayer match*/
		public static final int btnWiFi=0x7f090025;
		/** resource to control the yes button*/
		public static final int btnYes=0x7f090044;
		/** resource to control the card 1*/
		public static final int card1=0x7f090039;
		/**resource to control the card 2*/
		public static final int card2=0x7f09003a;
		/**resource to control the card 3*/
		public static final int card3=0x7f09003b;
		/**resource to control the card 4*/
		public static final int card4=0x7f09003c;
		/**resource to control the card 5*/
		public static final int card5=0x7f09003d;
		/**resource to control the deck of the user*/
		public static final int deckMy=0x7f09003e;
		/**resource to control the deck of player 1*/
		public static final int deckP1=0x7f090030;
		/**resource to control the deck of player 2*/
		public static final int deckP2=0x7f090029;
		/**resource to control the deck of player 3*/
		public static final int deckP3=0x7f090036;
		/** resource to control the username edit text*/
		public static final int editTxtUsername=0x7f090013;
		/** resource to control the imageView14 image*/
		public static final int imageView14=0x7f090033;
		/**resource to control the imageView2 image*/
		public static final int imageView2=0x7f09002c;
		/** resource to control image that shows a card during the switch cards dialog box*/
		public static final int imgCard1=0x7f090054;
		/** resource to control image that shows a card during the switch cards dialog box*/
		public static final int imgCard2=0x7f090055;
		/** resource to control image that shows a card during the switch cards dialog box*/
		public static final int imgCard3=0x7f090056;
		/** resource to control image that shows a card during the switch cards dialog box*/
		public static final int imgCard4=0x7f090057;
		/** resource to control image that shows a card during the switch cards dialog box*/
		public static final int imgCard5=0x7f090058;
		/** resource to control the clubs image during the choose trump dialog*/
		public static final int imgClubs=0x7f090040;
		/** resource to control the cup image during the winner dialog box*/
		public static final int imgCup=0x7f09005d;
		/** resource to control the deis logo image*/
		public static final int imgDEIS=0x7f09001b;
		/**  resource to control the deck image*/
		public static final int imgDeck=0x7f090028;
		/** resource to control the diamonds image during the choose trump dialog*/
		public static final int imgDiamonds=0x7f090042;
		/** resource to control the hearts image during the choose trump dialog*/
		public static final int imgHearts=0x7f09003f;
		/** resource to control the game logo*/
		public static final int imgSimbolo=0x7f09000c;
		/** resource to control the spades image during the choose trump dialog*/
		public static final int imgSpades=0x7f090041;
		/** resource to control the trump image during the game*/
		public static final int imgTrump=0x7f090026;
		/** resource to control the info text in the playing activity*/
		public static final int txtInfo=0x7f090027;
		/**resource to control the box of the 1st player, in the game*/
		public static final int player1=0x7f09002f;
		/**resource to control the box of the 2nd player, in the game*/
		public static final int player2=0x7f09002b;
		/**resource to control the box of the 3rd player, in the game*/
		public static final int player3=0x7f090037;
		/**resource to control the text view of the player 1*/
		public static final int txtName1=0x7f09002e;
		/**resource to control the text view of the player 2*/
		public static final int txtName2=0x7f09002a;
		/**resource to control the text view of the player 3*/
		public static final int txtName3=0x7f090038;
		/**resource to control the table 1*/
		public static final int table1=0x7f090032;
		/**resource to control the table 2*/
		public static final int table2=0x7f090031;
		/**resource to control the table 3*/
		public static final int table3=0x7f090034;
		/**resource to control the table 4*/
		public static final int table4=0x7f090035;
		/** resource to control the name of player 1 in the scores dialog */
		public static final int txtNamePlayer1=0x7f090049;
		/** resource to control the name of player 2 in the scores dialog */
		public static final int txtNamePlayer2=0x7f09004a;
		/** resource to control the name of player 3 in the scores dialog */
		public static final int txtNamePlayer3=0x7f09004b;
		/** resource to control the name of player 4 in the scores dialog */
		public static final int txtNamePlayer4=0x7f09004c;
		/** resource to control the points of player 1 in the scores dialog */
		public static final int txtPointsPlayer1=0x7f09004e;
		/** resource to control the points of player 2 in the scores dialog */
		public static final int txtPointsPlayer2=0x7f09004f;
		/** resource to control the points of player 3 in the scores dialog */
		public static final int txtPointsPlayer3=0x7f090050;
		/** resource to control the points of player 4 in the scores dialog */
		public static final int txtPointsPlayer4=0x7f090051;
		/** resource to control the start name */
		public static final int startName=0x7f09005b;
		/** resource to control the points scroll view */
		public static final int scrollPoints=0x7f09004d;
		/** resource to control the winner text */
		public static final int txtWinner=0x7f09005c;
		/** resource to control the settings menu item */
		public static final int menu_settings=0x7f09005e;
		/** resource to control the list view */
		public static final int listView=0x7f090006;
		/** resource to control the name text */
		public static final int name=0x7f090047;
		/** resource to control the scroll view */
		public static final int scrollView1=0x7f090002;
		/** resource to control the initial points seek bar */
		public static final int seekPointsBar=0x7f090016;
		/** resource to control the about text */
		public static final int txtAbout=0x7f090003;
		/** resource to control the bluetooth tutorial text */
		public static final int txtBluetoothTutorial=0x7f09000b;
		/** resource to control the bluetooth tutorial title */
		public static final int txtBluetoothTutorialTitle=0x7f09000a;
		/** resource to control the choose multiplayer text */
		public static final int txtChooseMultiplayer=0x7f090023;
		/** resource to control the credits text */
		public static final int txtCredits=0x7f09001c;
		/** resource to control the credits title */
		public static final int txtCreditsTitle=0x7f09001a;
		/** resource to control the game name text */
		public static final int txtGameName=0x7f09001e;
		/** resource to control the initial points text */
		public static final int txtInicialPoints=0x7f090014;
		/** resource to control the playing text */
		public static final int txtPlaying=0x7f09000d;
		/** resource to control the points text */
		public static final int txtPoints=0x7f090015;
		/** resource to control the switch cards dialog content */
		public static final int txtSwitchDialogContent=0x7f090053;
		/** resource to control the title text */
		public static final int txtTitle=0x7f090001;
		/** resource to control the username text */
		public static final int txtUsername=0x7f090012;
		/** resource to control the invisible text */
		public static final int txyInvisible=0x7f090019;
		/** resource to control the type text */
		public static final int type=0x7f090048;
	}

	
	/**
	 * layout class holds the value for all layouts that the played in the game. Each
	 * value will be the id of the layout therefore can be called easily and
	 * without errors.
	 */
	
	public static final class layout {
		/** Used in the About Activity*/
		public static final int activity_about=0x7f030000;
		public static final int activity_bluetooth=0x7f030001;
		/**  Used in the Tutorial Menu of the Bluetooth*/
		public static final int activity_bluetooth_tutorial=0x7f030002;
		public static final int activity_choose_how_playing=0x7f030003;
		public static final int activity_configurations=0x7f030004;
		public static final int activity_credits=0x7f030005;
		public static final int activity_menu=0x7f030006;
		public static final int activity_multiplayer_menu=0x7f030007;
		public static final int activity_playing=0x7f030008;
		public static final int choose_trump=0x7f030009;
		public static final int exit_dialog=0x7f03000a;
		public static final int exit_save_dialog=0x7f03000b;
		public static final int layout_list=0x7f03000c;
		public static final int scores_dialog=0x7f03000d;
		public static final int switch_cards=0x7f03000e;
		public static final int username_dialog=0x7f03000f;
		public static final int winner_dialog=0x7f030010;
	};
	
	/**
	 * menu class holds the value for all menus that the played in the game. Each
	 * value will be the id of the menu therefore can be called easily and
	 * without errors.
	 */
	public static final class menu {
		public static final int activity_about=0x7f080000;
		public static final int activity_bluetooth=0x7f080001;
		public static final int activity_bluetooth_tutorial=0x7f080002;
		public static final int activity_choose_how_playing=0x7f080003;
		public static final int activity_configurations=0x7f080004;
		public static final int activity_credits=0x7f080005;
		public static final int activity_main=0x7f080006;
		public static final int activity_menu=0x7f080007;
		
	};
	
	
	/**
	 * string class holds the value for all strings that the played in the game. Each
	 * value will be the id of the string therefore can be called easily and
	 * without errors.
	 */
	public static final class string {
		/**  Identifies the Bluetooth string*/
		public static final int Bluetooth=0x7f06003e;
		/**  Identifies the string used in the trump clubs dialog*/
		public static final int InfoTrumpClubs=0x7f06000a;
		/**  Identifies the string used in the trump diamonds dialog*/
		public static final int InfoTrumpDiamonds=0x7f06000c;
		/**  Identifies the string used in the trump hearts dialog*/
		public static final int InfoTrumpHearts=0x7f060009;
		/**  Identifies the string used in the trump when not defined dialog*/
		public static final int InfoTrumpNotDefined=0x7f06000d;
		/**  Identifies the string used in the trump spades dialog*/
		public static final int InfoTrumpSpades=0x7f06000b;
		
		/**  Identifies the string used during the application*/
		public static final int Paired=0x7f06003b;
		/**  Identifies the string used during the application*/
		public static final int SelectMultiPair=0x7f06003a;
		/**  Identifies the string used during the application*/
		public static final int UnPaired=0x7f06003c;
		/**  Identifies the string used during the application*/
		public static final int Wifi=0x7f06003f;
		/** Holds the reference to the title of the about activity  */
		public static final int about=0x7f06001c;
		/** Holds the reference to a text of the about activity  */
		public static final int aboutText1=0x7f060043;
		/** Holds the reference to a text of the about activity  */
		public static final int aboutText2=0x7f060045;
		/** Holds the reference to a text of the about activity  */
		public static final int aboutText3=0x7f060047;
		/** Holds the reference to a text of the about activity  */
		public static final int aboutText4=0x7f060049;
		/** Holds the reference to a text of the about activity  */
		public static final int aboutText5=0x7f06004b;
		/** Holds the reference to a title of the about activity  */
		public static final int aboutTitle1=0x7f060042;
		/** Holds the reference to a title of the about activity  */
		public static final int aboutTitle2=0x7f060044;
		/** Holds the reference to a title of the about activity  */
		public static final int aboutTitle3=0x7f060046;
		/** Holds the reference to a title of the about activity  */
		public static final int aboutTitle4=0x7f060048;
		/** Holds the reference to a title of the about activity  */
		public static final int aboutTitle5=0x7f06004a;
		/** Holds the reference to the name of the app  */
		public static final int app_name=0x7f060000;
		/** Holds the reference to the back button  */
		public static final int back=0x7f060033;
		/** Holds the reference to the title the bluetooth tutorial activity  */
		public static final int bluetoothTutorial=0x7f06004c;
		/** Holds the reference when a user attempts to fold two followed times  */
		public static final int canNotFold2followedfolds=0x7f060024;
		/** Holds the reference when a user attempts to fold with less than five points */
		public static final int canNotFoldLessFivePoints=0x7f060026;
		/** Holds the reference when the trump chooser attempts to fold  */
		public static final int canNotFoldTrumpChooser=0x7f060025;
		/** Holds the reference when a user attempts to fold and the trump is hearts  */
		public static final int canNotFoldTrumpIsHearts=0x7f060027;
		/** Holds the reference to the cancel button  */
		public static final int cancel=0x7f060006;
		/** Holds the reference to the choose multiplayer text  */
		public static final int chooseMultiplayer=0x7f06003d;
		/** Holds the reference to the title the how play activity  */
		public static final int choosePlay=0x7f060020;
		/** Holds the reference to the title of the choose trump dialog  */
		public static final int chooseTrumpTitle=0x7f060034;
		/** Holds the reference to the title that is coming soon  */
		public static final int comingSoon=0x7f060021;
		/** Holds the reference to the title of the configuration activity  */
		public static final int configurations=0x7f06001b;
		/** Holds the reference to the name of the connection lost on the bluetooth  */
		public static final int connectionLost=0x7f060041;
		/** Holds the reference to the create title button  */
		public static final int create=0x7f060038;
		/** Holds the reference to the title of the credits activity  */
		public static final int credits=0x7f060032;
		/** Holds the reference to the error on start  */
		public static final int errorStart=0x7f060007;
		/** Holds the reference to the title of the exit activity  */
		public static final int exit=0x7f06001d;
		/** Holds the reference to the title exit question activity  */
		public static final int exitQuestion=0x7f06001e;
		/** Holds the reference to the file not found message  */
		public static final int fileNotFound=0x7f060036;
		/** Holds the reference to the name of the game  */
		public static final int game_name=0x7f060011;
		/** Holds the reference to the initial score  */
		public static final int iniScore=0x7f060004;
		/** Holds the reference to the inicial points the user choosen  */
		public static final int inicialPoints=0x7f060015;
		/** Holds the reference to the invalid space key   */
		public static final int invalidSpaceKey=0x7f06002b;
		/** Holds the reference to the join title button  */
		public static final int join=0x7f060039;
		/** Holds the reference to the title of the load game button  */
		public static final int loadGame=0x7f060019;
		/** Holds the reference to the settings menu item  */
		public static final int menu_settings=0x7f060001;
		/** Holds the reference to the title of the multiplayer activity  */
		public static final int multiPlayer=0x7f06001a;
		/** Holds the reference of the name nickname in the username dialog  */
		public static final int name=0x7f060003;
		/** Holds the reference to the title of the new game activity  */
		public static final int newGame=0x7f060018;
		/** Holds the reference to the no button  */
		public static final int no=0x7f06002f;
		/** Holds the reference to the not save button  */
		public static final int notSave=0x7f060013;
		/** Holds the reference to the ok button  */
		public static final int ok=0x7f06002c;
		/** Holds the reference to the string owners of the game  */
		public static final int owners=0x7f060035;
		/** Holds the reference to the title of the play game button  */
		public static final int play=0x7f060005;
		/** Holds the reference to the title of the playing game activity  */
		public static final int playing=0x7f060017;
		/** Holds the reference to the button to save the game  */
		public static final int save=0x7f060012;
		/** Holds the reference to the question to save the game  */
		public static final int saveQuestion=0x7f060030;
		/** Holds the reference to the decision dialog trump  */
		public static final int textView_decision_dialog=0x7f06000f;
		/** Holds the reference to the title of the about activity  */
		public static final int title_activity_about=0x7f060031;
		/** Holds the reference to the title of the activity  */
		public static final int title_activity_choose_how_playing=0x7f060023;
		/** Holds the reference to the title of the activity  */
		public static final int title_activity_configurations=0x7f060014;
		/** Holds the reference to the title of the main activity  */
		public static final int title_activity_main=0x7f060002;
		/** Holds the reference to the title of the activity  */
		public static final int title_activity_main_choose_how_playing=0x7f060022;
		/** Holds the reference to the title of the menu activity  */
		public static final int title_activity_menu=0x7f060008;
		/** Holds the reference to the playing activity  */
		public static final int title_activity_playing=0x7f06001f;
		/** Holds the reference to the title of choose username activity  */
		public static final int title_choose_username=0x7f060029;
		/** Holds the reference to the title of the exit dialog  */
		public static final int title_exit=0x7f060028;
		/** Holds the reference to the title of the scores dialog  */
		public static final int title_socres_dialog=0x7f06002d;
		/** Holds the reference to the switch card activity  */
		public static final int title_switchCard_dialog=0x7f06000e;
		/** Holds the reference to the title of the winner dialog  */
		public static final int title_winner=0x7f060037;
		/** Holds the reference to the title of the tutorial button  */
		public static final int tutorialTitle=0x7f060040;
		/** Holds the reference to the unable to play message  */
		public static final int unableToPlayCard=0x7f060010;
		/** Holds the reference to the username dialog box  */
		public static final int username=0x7f060016;
		/** Holds the reference to the username too long message  */
		public static final int usernameTooLong=0x7f06002a;
		/** Holds the reference to the yes button  */
		public static final int yes=0x7f06002e;		
	};
	
	/**
	 * style class holds the value for all objects and attributes in the interface that the played in the game. Each
	 * value will be the id of the string therefore can be called easily and
	 * without errors.
	 */
	public static final class style {
		/**
	       This is the theme used for all activities.
	     */
		public static final int AppTheme=0x7f070000;
	};
	
	/**
	 * xml class holds the value for the preferences of the configurations in the game. Each
	 * value will be the id of the string therefore can be called easily and
	 * without errors.
	 */
	public static final class xml {
		public static final int preferences=0x7f050000;
	};
};
