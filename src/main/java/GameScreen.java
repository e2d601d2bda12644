import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Controllable;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
public final class GameScreen extends ScriptedScene {

    private static int frameStep;
    private static boolean firstFrame = true;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static int savedState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int sceneIndex;
    private static int[] sceneStack = new int[5];
    private static int popCount;
    private static int[] menuStack = new int[20];
    private static byte[] levelData;
    private static int[] tileIds;
    private static int[] tileFlags;
    private static int[][] tileGrid;
    private static int gridWidth;
    private static int gridHeight;
    private static boolean gridDirty;
    private static boolean gridLoaded;
    private static byte[] defaultSettings = {0, 0, 10, 75, 0, 5, 5, 5};
    private static byte[] currentSettings = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int settingIndex;
    private static boolean settingsChanged = false;
    private static boolean settingsLoaded;
    private static int[] recordData = null;
    private static int cacheLimit = 204800;
    // letters cycled by each phone key, digit last
    private static String[][] keypadLetters = {{" ", "0"}, {".", ",", "'", "?", "!", "1"}, {"a", "b", "c", "2"},
            {"d", "e", "f", "3"}, {"g", "h", "i", "4"}, {"j", "k", "l", "5"}, {"m", "n", "o", "6"},
            {"p", "q", "r", "s", "7"}, {"t", "u", "v", "8"}, {"w", "x", "y", "z", "9"}};
    private static boolean textInputActive = false;
    private static int keypadKey;
    private static int keypadLetterIndex;
    private static int cursorPosition;
    private static long lastKeyTime;
    private static String inputText;
    private static String inputPrompt;
    private static int textY;
    private static int textWidth;
    private static int textHeight;
    private static int textLineCount;
    private static int textFirstLine;
    private static int textScroll;
    private static String pendingChars = "";
    private static int statusTimer;
    private static int[] clipStackX;
    private static int[] clipStackY;
    private static int[] clipStackWidth;
    private static int[] clipStackHeight;
    private static int particleCount;
    private static boolean delayPending;
    private static int fadeLevel;
    private static boolean fadingIn;
    private static boolean fadingOut;
    private static String messageText;
    private static boolean messageVisible;
    private static byte[] cheatCode;
    private static int loadStep;
    public static boolean loading;
    public static byte loadPhase;
    private static boolean loadFailed;
    private static boolean loadDone;
    private static int spriteCount;
    public static Sprite[] packSprites;
    private static SoundPlayer[] sounds;
    public static Sprite[] fonts;
    private static int hudX;
    private static int hudY;
    private static int hudWidth;
    private static int hudHeight;
    private static int hudMode;
    private static int[] hudValues;
    private static int[] hudTargets;
    private static int hudAnimFrame;
    private static boolean hudVisible;
    private static int popupTimer;
    private static int[] defaultButtons;
    private static boolean popupActive;
    private static int popupType;
    private static boolean confirmPending;
    private static boolean confirmResult;
    private static int confirmChoice;
    private static String confirmText;
    private static String attackStartTime;
    private static int confirmX;
    private static int confirmY;
    private static int confirmWidth;
    private static int confirmHeight;
    private static boolean scoreChanged;
    private static boolean highScoreReached;
    private static boolean bonusActive;
    private static boolean comboActive;
    private static boolean gameOver;
    private static String playerName;
    private static boolean nameEntered;
    private static int nameCursor;
    private static boolean paused;
    private static boolean resumePending;
    private static int itemIndex;
    private static int lastDirection;
    private static int score;
    private static int displayedScore;
    private static int screenId;
    private static int cursorY;
    private static int scoreMultiplier;
    private static int[] slotPrices;
    private static int[] highScores;
    private static int[] highScoreLevels;
    private static String[] highScoreNames;
    private static int[] rankingScores;
    private static int[] rankingLevels;
    private static int[] rankingTimes;
    private static int[] rankingIds;
    private static String[] rankingNames;
    private static String[] rankingDates;
    private static int[] friendScores;
    private static int[] friendLevels;
    private static int[] friendIds;
    private static int pendingAction;
    private static int explosionTimer;
    private static int selectedEntry;
    private static int rankingPage;
    private static boolean rankingLoaded;
    private static int rankingCount;
    private static int friendCount;
    private static int pendingRequest;
    private static int requestTimer;
    private static int requestPage;
    private static boolean requestFailed;
    private static int[] dailyScores;
    private static int[] dailyLevels;
    private static int[] dailyIds;
    private static String[] dailyNames;
    private static int[] weeklyScores;
    private static int[] weeklyLevels;
    private static int[] weeklyIds;
    private static int[] weeklyRanks;
    private static int[] weeklyTimes;
    private static String[] weeklyNames;
    private static int[] monthlyScores;
    private static int[] monthlyLevels;
    private static int[] monthlyIds;
    private static int[] monthlyRanks;
    private static int[] monthlyTimes;
    private static String[] monthlyNames;
    private static int[] totalScores;
    private static int[] totalLevels;
    private static int[] totalIds;
    private static int[] totalRanks;
    private static int[] totalTimes;
    private static String[] totalNames;
    private static int[] localScores;
    private static int[] localLevels;
    private static int[] localIds;
    private static int[] localRanks;
    private static int[] localTimes;
    private static String[] localNames;
    private static int[] nearScores;
    private static int[] nearLevels;
    private static boolean nearLoaded;
    private static int[] nearIds;
    private static int[] nearRanks;
    private static int[] nearTimes;
    private static int[] nearDeltas;
    private static int[] nearFlags;
    private static String[] nearNames;
    private static int[] listSelection;
    private static int listIndex;
    private static boolean listScrolling;
    private static int listScroll;
    private static int minVisibleRows;
    private static int firstLevel;
    private static int lastLevel;
    private static int[][] levelStats;
    private static int levelOffset;
    private static int levelCount;
    private static boolean levelUnlocked;
    private static int stageX;
    private static int stageY;
    private static int stageWidth;
    private static int stageHeight;
    private static int cameraX;
    private static int cameraY;
    private static int cameraTargetX;
    private static int cameraTargetY;
    private static int cameraSpeed;
    private static int scrollOffset;
    private static int targetColumn;
    private static int targetRow;
    private static int columnCount;
    private static int rowCount;
    private static boolean cameraLocked;
    private static boolean scrolling;
    private static boolean boardFull;
    private static byte[] rewardChancesEasy;
    private static byte[] rewardChancesNormal;
    private static byte[] rewardChancesHard;
    private static byte[] rewardChancesExpert;
    private static int[][] rewardTableEasy;
    private static int[][] rewardTableNormal;
    private static int[][] rewardTableHard;
    private static int[][] rewardTableExpert;
    private static int[][] wheelPrizes;
    private static boolean rewardShown;
    private static int rewardIndex;
    private static boolean rewardCollected;
    private static int rewardX;
    private static int rewardY;
    private static int rewardTimer;
    private static int rewardFrame;
    private static int[][] boardCells;
    private static short[][] boardLinks;
    private static int[] boardCounts;
    private static boolean boardChanged;
    private static boolean shuffleActive;
    private static boolean hintActive;
    private static int[] powerUpCharges;
    private static int[] powerUpUses;
    private static int[] powerUpPrices;
    private static String[] powerUpNames;
    private static boolean showHints;
    private static boolean musicEnabled;
    private static byte[] difficultySteps;
    private static boolean tutorialShown;
    private static int tutorialStep;
    private static short[] matchX;
    private static short[] matchY;
    private static int matchCount;
    private static int chainLength;
    private static int chainBonus;
    private static int chainTimer;
    private static int keyLimit;
    private static boolean[] awardPending;
    private static boolean firstRun;
    private static boolean awardPopup;
    private static int awardPopupId;
    private static int awardPopupTimer;
    public static Player[] objects;
    private static Player[] activeObjects;
    public static Player player;
    public static int objectCount;
    private static int activeObjectCount;
    private static String[] objectNames;
    private static int objectIndex;
    private static int objectTimer;
    private static Player cursorObject;
    private static Player targetObject;
    public static Player selectedObject;
    private static Player draggedObject;
    public static Player hoverObject;
    public static int pointerX;
    public static int pointerY;
    private static int dragStartX;
    private static int dragStartY;
    private static int dragDistance;
    public static int dragState;
    private static int comboCount;
    private static int[] comboValues;
    private static int comboIndex;
    private static String comboText;
    private static int comboTimer;
    private static int levelTimer;
    private static int timeLimit;
    private static int timeBonus;
    private static int movesLeft;
    private static int movesUsed;
    private static int targetScore;
    private static int[] goalCounts;
    private static short[] goalIds;
    private static boolean goalsMet;
    private static int[] alphabetLimits;
    public static int[] starScores;
    private static int[] levelStars;
    public static Card[][] cells;
    public static int[] cellCounts;
    public static int columns;
    private static int rows;
    public static int boardX;
    public static int boardY;
    public static boolean boardVisible;
    public static Card[] fallingCells;
    private static int fallCount;
    private static int fallSpeed;
    private static int fallTimer;
    private static int swapTimer;
    private static int swapFromIndex;
    private static int swapToIndex;
    public static int turnCount;
    public static boolean turnEnded;
    private static byte[] saveHeader;
    private static byte[] saveProgress;
    private static byte[] saveStars;
    private static byte[] saveScores;
    private static byte[] saveOptions;
    private static byte[] saveAwards;
    public static int[] statistics;
    private static byte[][] saveBlocks;
    public static int totalCoins;
    public static int totalMatches;
    public static int totalPlays;
    private static boolean statsLoaded;
    private static int statsIndex;
    // pairs of threshold and award id
    private static int[] scoreAwards;
    private static int[] coinAwards;
    private static int[] playAwards;
    private static int[] levelAwards;
    private static int[] matchAwards;
    private static int[] comboAwards;
    private static int boardSize;
    private static boolean[] boardFilled;
    private static int bonusDelay;
    private static boolean boardDone;
    private static short[] bonusIds;
    private static Player bonusObject;
    private static int bonusTimer;
    static boolean demoMode;
    private static boolean demoRunning;
    private static int[] demoMoves;
    private static int demoStep;
    private static boolean demoPaused;
    private static int[] multiplierScores;
    static final int[] multiplierLevels;
    private static int multiplierIndex;
    private static int streak;
    private static int bestStreak;
    public static boolean tournamentMode;
    public static boolean challengeMode;
    private static int challengeId;
    private static boolean challengeDone;
    private static int challengeTimer;
    private static boolean challengeFailed;
    private static int challengeGoal;
    private static boolean challengeShown;
    private static int effectX;
    private static int effectY;
    private static int effectWidth;
    private static int effectHeight;
    private static int effectFrame;
    private static int effectTimer;
    private static int effectType;
    private static int effectColor;
    private static int effectAlpha;
    private static int effectSpeed;
    private static int effectCount;
    private static int sliderItem;
    private static boolean effectActive;
    private static boolean effectLooping;
    private static int effectOffsetX;
    private static int effectOffsetY;
    private static Player effectObject;
    private static byte[] packetData;
    private static int packetLength;
    private static byte[] requestHeader;
    public static int requestId;
    private static int requestLength;
    private static byte[] responseHeader;
    private static byte[] sessionBytes;
    private static int sessionId;
    private static byte[] userIdBytes;
    private static byte[] versionBytes;
    private static byte[] regionBytes;
    private static byte[] languageBytes;
    private static int connectionState;
    private static int retryCount;
    private static boolean connected;
    private static int bytesSent;
    private static int bytesReceived;
    private static int[] shopPrices;
    private static int[] shopIds;
    private static int[] shopCounts;
    private static int[] shopIcons;
    private static int[] shopFlags;
    private static int[] shopOrder;
    private static int menuScreen;
    private static int shopScroll;
    private static boolean shopOpen;
    private static boolean purchasePending;
    private static boolean purchaseDone;
    private static int displayCount;
    private static int[] layoutDefault;
    private static int[] layoutTouch;
    private static int[] layoutTouchPayment;
    private static int[] layoutPlain;
    private static int[] layoutPayment;
    private static int[] actionsDefault;
    private static int[] actionsTouch;
    private static int[] actionsTouchPayment;
    private static int[] actionsPlain;
    private static int[] actionsPayment;
    private static int menuResult;
    private static int[] menuItems;
    private static int[] menuLabels;
    private static short[][] menuLayouts;
    private static int menuHighlight;
    private static int menuPrevious;
    private static boolean menuOpen;
    private static boolean menuClosing;
    private static int menuAnimFrame;
    private static String[] menuTexts;
    private static Player[] menuObjects;
    private static int menuWidth;
    private static int menuHeight;
    private static String menuTitle;
    private static boolean backEnabled;
    private static int softKeyLeft;
    private static boolean isIntroShown;
    private static int softKeyRight;
    private static Image backgroundImage;
    private static long[] actionTimerMs;
    private static int[] actionScene;
    private static boolean[] actionEnabled;
    private static boolean[] actionWaiting;
    private static boolean[] actionFired;
    private static SoundPlayer[] soundQueue;
    private static int[] soundIds;
    private static Object[] resources;
    private static boolean[] resourceLoaded;
    private static boolean[] resourceRequired;
    private static StringBuffer textBuffer;
    private static final int[] eventValues;
    private static final byte[] eventTypes;
    private static boolean eventsPending;
    private static int[] lineStarts;
    private static int[] lineEnds;
    private static int[] lineWidths;
    private static short[] glyphOffsets;
    private static short[] glyphWidths;
    private static boolean[] glyphCached;
    private static int[][] glyphData;
    private static boolean textWrapped;
    private static boolean textCentered;
    private static boolean textScrolling;
    private static int focusScreen;
    private static int focusItem;
    private static int highlightScreen;
    private static int highlightItem;
    private static String versionText;
    public static byte[] buffer;
    private static boolean vibrating;
    public static boolean suspended;
    private static int[] columnActive;
    static boolean interrupted;
    private static int maxNameLength;
    private static int minNameLength;
    private static String[] nameList;
    private static int scrollX;
    private static int scrollY;
    private static int scrollMaxX;
    private static int scrollMaxY;
    private static int scrollStepX;
    private static int scrollStepY;
    private static int scrollTimer;
    private static Sprite cursorSprite;
    private static int languageIndex;
    private static String[] helpPages;
    private static byte[] helpData;
    private static StringBuffer formatBuffer;
    private static String lineBreakMarker;
    private static int helpPage;
    private static int[] tutorialIds;
    private static int[][] levelUnlocks;
    private static int[][] levelRewards;
    private static byte[] levelTypes;
    private static boolean levelLocked;
    public static boolean levelStarted;
    private static boolean levelSkipped;
    public static byte[] checkSounds;
    private static byte[] dealSounds;
    public static byte[] betSounds;
    public static byte[] callSounds;
    private static boolean introShown;
    private static boolean firstLaunch;
    private static int launchCount;
    private static int lastPlayedLevel;
    private static long sessionStart;
    private static int sessionTime;
    private static int sessionPlays;
    private static boolean showRating;
    private static int defaultVolume;
    private static int lastVolume;

    static
    {
        // some local tables below are never read
        int[] keyCodes = {9, 27, 25, 0, 3, -1, 14, 12};
        clipStackX = new int[20];
        clipStackY = new int[20];
        clipStackWidth = new int[20];
        clipStackHeight = new int[20];
        delayPending = true;
        cheatCode = new byte[] { 8, 9, 13, 7, 15, 15, 6 };
        loadStep = 0;
        loading = false;
        loadPhase = 0;
        packSprites = new Sprite[29];
        sounds = new SoundPlayer[5];
        fonts = new Sprite[3];
        capsOn = false;
        defaultButtons = new int[] { 1, 2 };
        attackStartTime = null;
        itemIndex = 0;
        lastDirection = -1;
        score = 0;
        screenId = -1;
        cursorY = -1;
        slotPrices = new int[] { 100000, 300000, 600000, 2500000 };
        pendingAction = -1;
        explosionTimer = -1;
        int[] frameDelays = {29, 4, 40, 20, 28};
        selectedEntry = -1;
        rankingLoaded = false;
        pendingRequest = -1;
        requestPage = 1;
        listSelection = new int[] { -1, -1, -1, -1, -1 };
        listIndex = 0;
        minVisibleRows = 3;
        firstLevel = 3;
        lastLevel = 7;
        levelOffset = 0;
        levelCount = lastLevel - firstLevel + 1;
        wheelPrizeCard = -1;
        wheelPrizeVehicle = -1;
        rewardChancesEasy = new byte[] { 15, 25, 40, 50, 60, 65, 70, 90, 95, 100 };
        rewardChancesNormal = new byte[] { 20, 25, 35, 45, 65, 69, 72, 77, 97, 100 };
        rewardChancesHard = new byte[] { 19, 24, 43, 46, 51, 52, 71, 76, 95, 100 };
        rewardChancesExpert = new byte[] { 26, 29, 31, 36, 62, 63, 67, 69, 95, 100 };
        rewardTableEasy = new int[][] { { 600, -3, 300, 800, 200, 700, -1, 400, 1000, -1 },
                { 21, 35, 19, 36, 19, 36, 22, 21, 20, 22 }, { 23, 23, 23, 23, 23, 23, 23, 23, 23, 23 } };
        rewardTableNormal = new int[][] { { 200, -3, 300, 250, 200, 500, -1, 400, 200, -1 },
                { 19, 35, 36, 21, 19, 20, 22, 36, 19, 22 }, { 23, 23, 23, 23, 23, 23, 23, 23, 23, 23 } };
        rewardTableHard = new int[][] { { -3, 500, -3, 1000, -1, 2500, -3, 500, -3, -1 },
                { 35, 19, 35, 21, 22, 20, 35, 19, 35, 22 }, { 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 } };
        rewardTableExpert = new int[][] { { -3, 3000, -2, 2000, -3, 10000, -1, 4000, -3, 2000 },
                { 35, 21, 25, 19, 35, 20, 22, 36, 35, 19 }, { 33, 33, 33, 33, 33, 33, 33, 33, 33, 33 } };
        rewardTimer = 0;
        rewardFrame = 0;
        shuffleActive = false;
        hintActive = false;
        powerUpCharges = new int[] { 1, 1, 1, 1 };
        powerUpUses = new int[] { 0, 0, 0, 0 };
        showHints = true;
        musicEnabled = true;
        difficultySteps = new byte[] { 2, 6, 9 };
        tutorialShown = false;
        tutorialStep = -1;
        keyLimit = 113;
        awardPending = new boolean[96];
        firstRun = true;
        int[] layerOrder = {10, 7, 8, 1};
        timeLimit = 2000;
        goalsMet = false;
        alphabetLimits = new int[] { 15, 10, 5 };
        statistics = new int[54];
        statsLoaded = false;
        scoreAwards = new int[] { 10000, 57, 25000, 58, 50000, 59, 100000, 60, 250000, 61, 500000, 62, 1000000, 63,
                25000000, 64, 50000000, 65, 100000000, 66 };
        coinAwards = new int[] { 1000, 44, 2500, 45, 5000, 46, 10000, 47, 100000, 48, 200000, 49 };
        playAwards = new int[] { 1, 15, 5, 16, 10, 17, 25, 18, 50, 19, 100, 20, 250, 21, 500, 22, 1000, 23 };
        levelAwards = new int[] { 2, 85, 5, 86, 10, 87, 25, 88, 50, 89, 75, 90 };
        matchAwards = new int[] { 1, 33, 10, 35, 100, 36, 1000, 37 };
        comboAwards = new int[] { 2, 38, 4, 39, 6, 40, 10, 41 };
        boardSize = 12;
        boardFilled = new boolean[12];
        bonusDelay = 5000;
        boardDone = true;
        demoRunning = false;
        demoMoves = new int[] { -1, -1, -1, -1, -1, -1, -1 };
        demoPaused = false;
        multiplierScores = new int[] { 0, 2000, 4000, 10000, 20000, 40000, 100000, 200000, 400000, 1000000 };
        multiplierLevels = new int[] { 0, 2, 4, 10, 20, 40, 100, 200, 400, 1000 };
        streak = 0;
        bestStreak = 0;
        tournamentMode = false;
        challengeMode = false;
        challengeId = 0;
        challengeDone = false;
        challengeTimer = 0;
        sliderItem = -1;
        effectLooping = false;
        requestHeader = new byte[5];
        responseHeader = new byte[7];
        sessionBytes = new byte[5];
        userIdBytes = new byte[13];
        versionBytes = new byte[4];
        regionBytes = new byte[3];
        languageBytes = new byte[2];
        retryCount = 0;
        menuScreen = -1;
        displayCount = 2000000;
        layoutDefault = new int[] { 18, 14, 16, 47, 68, 70 };
        int[] mainMenuBase = {18, 14, 16, 47, 68};
        layoutTouch = new int[] { 6, 8, 12, 47, 68, 70 };
        layoutTouchPayment = new int[] { 8, 12, 47, 68, 70 };
        layoutPlain = new int[] { 6, 8, 12, 47, 68 };
        layoutPayment = new int[] { 8, 12, 47, 68 };
        actionsDefault = new int[] { 0, 1, 2, 147, 6, 10 };
        int[] mainMenuLabelBase = {0, 1, 2, 147, 6};
        actionsTouch = new int[] { 15, 16, 17, 147, 6, 10 };
        actionsTouchPayment = new int[] { 16, 17, 147, 6, 10 };
        actionsPlain = new int[] { 15, 16, 17, 147, 6 };
        actionsPayment = new int[] { 16, 17, 147, 6 };
        menuResult = -1;
        menuHighlight = -1;
        menuPrevious = -1;
        menuOpen = false;
        menuClosing = false;
        menuAnimFrame = 0;
        backEnabled = true;
        isIntroShown = true;
        softKeyRight = 0;
        actionTimerMs = new long[11];
        actionScene = new int[11];
        actionEnabled = new boolean[11];
        actionWaiting = new boolean[11];
        actionFired = new boolean[11];
        textBuffer = new StringBuffer();
        eventValues = new int[100];
        eventTypes = new byte[100];
        textWrapped = false;
        focusScreen = -1;
        focusItem = -1;
        highlightScreen = -1;
        highlightItem = -1;
        vibrating = false;
        suspended = false;
        columnActive = new int[] { 1, 0, 0, 0 };
        interrupted = false;
        maxNameLength = 20;
        minNameLength = 3;
        byte[] digitKeys = {0, 1, 2, 3, 4, 5, 6, 9};
        languageIndex = -1;
        lineBreakMarker = "^";
        tutorialIds = new int[] { 2, 4, 17, 21, 18, 19, 5, 6, 8, 14, 23, 25 };
        levelUnlocks = new int[][] { new int[0], new int[0], new int[0],
                { 1, 2, 3, 4, 5, 6, 8, 10, 11, 5, 12, 13, 14, 16, 18, 19, 17, 21, 24, 23, 25, 27, 28, 22 },
                new int[0], new int[0], new int[0], new int[0], new int[0], new int[0] };
        levelRewards = new int[][] { new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0], new int[0], new int[0] };
        levelTypes = new byte[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                2, 2, 2, 2 };
        int[] levelBonus = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0};
        int[] levelChance = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 100, 50, 50, 50, 50, 50,
                50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
        checkSounds = new byte[] { 21, 22, 23 };
        dealSounds = new byte[] { 17, 18, 19 };
        betSounds = new byte[] { 8, 28 };
        callSounds = new byte[] { 7, 27 };
        introShown = false;
        firstLaunch = true;
        launchCount = 0;
        lastPlayedLevel = -1;
        sessionStart = 0L;
        sessionTime = 0;
        sessionPlays = 0;
        showRating = true;
        defaultVolume = 100;
        lastVolume = 100;
    }

    /**
     * Creates a new game screen
     */
    GameScreen(Object data, Object autoStart) {
        super(data, autoStart);
        previousState = currentState;
        pendingState = 1;
        sceneTransition = true;
        enterPending = true;
        applyPendingScene();
    }

    /**
     * Stops sound when the screen is hidden
     */
    public final void hideNotify() {
        if (actionEnabled[GameCanvas.FIRE]) {
            actionWaiting[GameCanvas.FIRE] = true;
        }
        super.hideNotify();
        SoundPlayer.stopAll();
        SoundPlayer.closeAll();
        if (currentState == 39) {
            Platform.pauseGame();
        }
    }

    private static int[] keyPressedUntil = new int[20];
    private static byte[] packPercents;
    private static int[] packQueuedCount;
    private static int[][] packEntryFlags;
    private static int loadingPack;
    private static int loadTargetState;
    private static boolean waitKeyAfterLoad;
    private static boolean loaded;
    private static byte[] loadPercents = {0, 0, 10, 75, 0, 5, 5, 5};
    private static int idleTicks;
    private static boolean locked = false;
    private static boolean silent = false;
    private static int menuCount;
    private static int menuTop;
    private static int menuCursor;
    private static int drawFlags;
    private static int[] scoreTable;
    private static boolean resumed;
    private static int countdown;
    private static boolean holdFire;
    private static boolean fadeOut;
    private static String typedText;
    private static boolean newRecord;
    private static boolean atTable;
    private static int currentPhase;
    private static int activePanel;
    private static boolean confirmHeld;
    private static int[] rowValues;
    private static boolean dialogOpen;
    private static boolean dialogDone;
    private static int confirmYesState;
    private static int confirmNoState;
    private static boolean showHint;
    private static boolean hintShown;
    private static boolean menuLocked;
    private static boolean menuReady;
    private static int[] columnValues;
    private static int[] rowOffsets;
    private static int[] columnOffsets;
    private static boolean levelChanged;
    private static int[] levelScores;
    private static byte[] levelFlags;
    private static int bootTargetState;
    private static boolean dailySpinOffered;
    private static int cityIndex;
    private static String[] messageLines;
    private static Player actingSeat;
    public static int gameType;
    public static int selectedSlot;
    private static int debugTimer;
    private static int sliderTrackStart;
    private static int sliderTrackLength;
    private static int sliderMin;
    private static int sliderMax;
    private static int sliderStep;
    private static int sliderValue;
    private static int sliderScreen;
    private static boolean animating;
    public static int boardCardCount;
    private static int boardCardsShown;
    private static int[] itemIds;
    private static int[] itemMarks;
    private static int[] itemValues;
    private static int[] itemIcons;
    private static int[] itemOffsets;
    private static int[] itemTargets;
    private static int[] backupBuffer;
    private static boolean hasSlots;
    private static boolean slotFinished;
    public static byte[] saveData;
    public static boolean progressDirty;
    static boolean debugEnabled;
    private static int introCounter;
    private static boolean volumeTracking;
    public static boolean soundEnabled;
    private static boolean configured;
    private static boolean bonusTreated;

    public final void showNotify() {
        if (actionEnabled[8]) {
            actionWaiting[8] = false;
        }
        super.showNotify();
        if (currentState != 47) {
            SoundPlayer.resumeSound();
            SoundPlayer.resumeMusic();
        }
        if (currentState == 39) {
            Platform.onShow();
        }
        if (focusScreen == 58 && confirmHeld) {
            if (popupType != 10) {
                int menuId = highlightScreen;
                int i = highlightItem;
                if (menuId != -1) {
                    setItemFocused(menuId, i, false);
                }
                setFocus(activePanel, 2);
                return;
            }
            int menuId = highlightScreen;
            int i = highlightItem;
            if (menuId != -1) {
                setItemFocused(menuId, i, false);
            }
            setFocus(activePanel, 1);
            return;
        }
        if (focusScreen == 65) {
            int menuId = highlightScreen;
            int i = highlightItem;
            if (menuId != -1) {
                setItemFocused(menuId, i, false);
            }
            setFocus(activePanel, 4);
        }
    }

    public final void updateFrame() {
        try {
            int step = frameStep = GameUtil.frameDelay;
            for (int i = 0; i < 5; i++) {
                if (sounds != null && sounds[i] != null)
                    sounds[i].update(step);
            }
            processInput();
            if (enterPending) {
                enterPending = false;
                runSceneStep(currentState, 0);
            }
            int elapsed = frameStep;
            for (int i = 0; i <= 10; i++) {
                actionFired[i] = false;
                if ((actionScene[i] == currentState || actionScene[i] == -1) && actionEnabled[i] && !actionWaiting[i] && actionTimerMs[i] > 0) {
                    actionTimerMs[i] -= elapsed;
                    if (actionTimerMs[i] <= 0) {
                        actionFired[i] = true;
                        actionTimerMs[i] = 0;
                    }
                }
            }
            runSceneStep(currentState, 2);
            runSceneStep(currentState, 3);
            if (exitPending) {
                runSceneStep(currentState, 1);
                exitPending = false;
            }
            if (hasSlots) {
                if (slotFinished)
                    slotFinished = false;
                for (int i = 0; i < backupBuffer.length; i++) {
                    if (getItemType(i) != 0) {
                        advanceSlot(i);
                        if (isBlockReady(i)) {
                            switch (getItemType(i)) {
                                case 3:
                                    setItemState(i, 4);
                                    break;
                                case 6:
                                    setItemState(i, 7);
                                    slotFinished = true;
                                    break;
                                case 7:
                                    setItemState(i, 0);
                                    break;
                            }
                        }
                    }
                }
                for (int i = 0; i < backupBuffer.length; i++) {
                    if (getItemType(i) == 4)
                        tickActors(i, frameStep);

                }
            }
            if (volumeTracking && !isReady && currentState != 4) {
                try {
                    Controllable player;
                    if ((player = SoundPlayer.getPlayer()) != null) {
                        int level = ((VolumeControl) player.getControl("VolumeControl")).getLevel();
                        if (level < 1)
                            level = 1;
                        if (lastVolume != level) {
                            lastVolume = level;
                            if (level > 95) {
                                level = 100;
                            } else if (level < 1) {
                                level = 1;
                            }

                            defaultVolume = level;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            applyPendingScene();
            for (int i = 0; i < keyPressedUntil.length; i++) {
                if (keyPressedUntil[i] > 0) {
                    keyPressedUntil[i] = 0;
                }
            }
            flushSave();
            if (Runtime.getRuntime().freeMemory() <= 1)
                System.gc();
            return;
        } catch (Throwable error) {
            error.getMessage();
            error.printStackTrace();
            return;
        }
    }

    protected static void paintEntry(int type, int index) {
        if (type == 9) {
            Player node;
            if ((node = findNode(index - 14)) == null)
                return;
            if (firstFrame) {
                ScriptedScene.setText(8, 9, node.chipsText);
                ScriptedScene.setText(8, 5, node.needsRedraw ? node.displayName() : null);
                ScriptedScene.setText(8, 4, node.needsRedraw ? null : node.displayName());
                ScriptedScene.setItemVisible(8, 6, node.needsRedraw);
            }
            boolean active;
            if (currentPhase == 2 || gameType == 6) {
                if (actingSeat == node)
                    active = true;
                else
                    active = false;
            } else if (currentPhase == 5)
                active = false;
            else
                active = false;
            boolean showTimer = active;
            ScriptedScene.setItemVisible(8, 18, showTimer);
            ScriptedScene.setItemVisible(8, 20, showTimer);
            ScriptedScene.setItemVisible(8, 22, showTimer);
            ScriptedScene.setItemVisible(8, 24, showTimer);
            if (showTimer) {
                // timer position as an angle on the 360 degree ring
                int angle;
                angle = 360 * node.timer / 25000;
                for (int quarter = 0; quarter < 4; quarter++) {
                    ScriptedScene.selectItem(8, 18 + (quarter << 1));
                    switch (quarter) {
                        case 0:
                            ScriptedScene.arcStart = 180;
                            ScriptedScene.arcEnd = angle - 90;
                            break;

                        case 1:
                            ScriptedScene.arcStart = 0;
                            ScriptedScene.arcEnd = angle + 90;
                            break;

                        default:
                            ScriptedScene.arcStart = 90;
                            ScriptedScene.arcEnd = angle;
                            break;
                    }
                    ScriptedScene.encodeItem(8, 18 + (quarter << 1));
                }
            }
            ScriptedScene.setItemVisible(8, 10, actingSeat == node);
            ScriptedScene.setItemVisible(8, 0, node.human);
            ScriptedScene.setItemVisible(8, 16, node.folded);
            if (firstFrame) {
                ScriptedScene.setSpriteFrame(8, 2, node.avatarId);
                ScriptedScene.setItemVisible(8, 26, false);
            }
        }
    }

    private static void applyPendingScene() {
        if (pendingState != -1) {
            if (pendingState == 0 && sceneIndex > 0) {
                do {
                    sceneIndex--;
                    popCount--;
                    currentState = sceneStack[sceneIndex % 5];

                } while (sceneIndex > 0 && popCount > 0);
            } else {
                if (sceneTransition) {
                    sceneStack[sceneIndex % 5] = currentState;
                    sceneIndex++;
                }
                currentState = pendingState;
                sceneTransition = true;
            }
            pendingState = -1;
            int id = currentState;
            drawFlags = 0;
            switch (id) {
                case 1:
                case 2:
                case 14:
                case 28:
                case 29:
                case 40:
                case 51:
                    drawFlags |= 8;
                    break;
            }
        }
    }

    private static void popState(boolean withExit, boolean withEnter) {
        popCount = 1;
        previousState = currentState;
        pendingState = 0;
        sceneTransition = true;
        if (withExit)
            exitPending = true;
        if (withEnter)
            enterPending = true;
    }

    private static void runSceneStep(int state, int phase) {
        if (isReady)
            return;
        runActorStep(phase);
        switch (state) {
            case 1:
                switch (phase) {
                    case 0:
                        countdown = 0;
                        GameUtil.frameDelay = 40;
                        packEntryFlags = new int[8][];
                        packEntryFlags[0] = new int[0];
                        packEntryFlags[Integer.parseInt("/6".substring(1))] = new int[66];
                        packEntryFlags[Integer.parseInt("/1".substring(1))] = new int[2];
                        packEntryFlags[Integer.parseInt("/2".substring(1))] = new int[6];
                        packEntryFlags[Integer.parseInt("/3".substring(1))] = new int[29];
                        packEntryFlags[Integer.parseInt("/4".substring(1))] = new int[208];
                        packEntryFlags[Integer.parseInt("/5".substring(1))] = new int[3];
                        packEntryFlags[Integer.parseInt("/7".substring(1))] = new int[32];
                        ScriptedScene.setSceneImage(backgroundImage = Image.createImage(240, 320));
                        GameUtil.openPack("/3");
                        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 22, 0);
                        renderScreen(1);
                        GameUtil.enableKeys(0, 0x7fffffff);
                        setTimer(0, 2000, -1);
                        // digit key codes '0'..'9'
                        GameUtil.mapKey(false, 48, 6);
                        GameUtil.mapKey(false, 49, 7);
                        GameUtil.mapKey(false, 50, 8);
                        GameUtil.mapKey(false, 51, 9);
                        GameUtil.mapKey(false, 52, 10);
                        GameUtil.mapKey(false, 53, 11);
                        GameUtil.mapKey(false, 54, 12);
                        GameUtil.mapKey(false, 55, 13);
                        GameUtil.mapKey(false, 56, 14);
                        GameUtil.mapKey(false, 57, 15);
                        break;

                    case 2:
                        switch (countdown) {
                            case 0:
                                if (isTimerExpired(0))
                                    countdown++;

                                break;

                            case 1:
                                initGame();
                                if (isSoundConfirmationEnabled()) {
                                    countdown = 2;
                                } else
                                    countdown = 3;

                                break;

                            case 2:
                                introCounter = 0;
                                GameUtil.resetInput();
                                showPopup(10, 8, true);
                                ++countdown;
                                break;

                            case 3:
                                if (readString(104) == null) {
                                    startLoading(12, loadPercents, false);
                                    writeInt(164, 0);
                                    writeInt(168, 0);
                                    writeInt(243, 0);
                                    writeInt(247, 0);
                                    long currentTimeMillis = System.currentTimeMillis();
                                    writeInt(173, (int) (currentTimeMillis >> 32));
                                    writeInt(177, (int) currentTimeMillis);
                                    writeFlag(172, 0, true);
                                    break;
                                }
                                long savedTime = readLong(164);
                                int nextScene;
                                if (dayDifference(System.currentTimeMillis(), savedTime) > 0)
                                    nextScene = 47;
                                else
                                    nextScene = 5;

                                bootTargetState = nextScene;
                                if (nextScene == 47)
                                    dailySpinOffered = true;

                                startLoading(bootTargetState, loadPercents, false);

                                break;

                        }
                        break;
                }
                break;

            case 3:
                aboutScene(phase);
                break;

            case 4:
                runLoadingState(phase);
                break;

            case 5:
                runMainMenuScreen(phase);
                break;

            case 6:
                runTrophyScreen(phase);
                break;

            case 7:
                runCollectionScreen(phase);
                break;

            case 8:
                handleStatsScreen(phase);
                break;

            case 10:
                switch (phase) {
                    case 0:
                        resetAllItems(false);
                        ScriptedScene.focusIndex = -1;
                        ScriptedScene.pendingFocus = -1;
                        ScriptedScene.lastFocus2 = -1;
                        ScriptedScene.listValueCount = 0;
                        ScriptedScene.startList(18, 9, 46, 1, 6, false);
                        int count = 15;

                        if (readFlag(196, 15)) {
                            count = 16;
                        }

                        itemIds = new int[count];
                        itemMarks = new int[count];
                        itemValues = new int[count];
                        itemIcons = new int[count];
                        itemTargets = new int[count];
                        itemIcons = new int[count];
                        itemOffsets = new int[count];
                        int selected = saveData[103];
                        for (int i = 0; i < itemIds.length; i++) {
                            itemIds[i] = i;
                            itemOffsets[i] = i + 2533;
                            if (selected == i) {
                                itemIcons[i] = 2655;
                                itemTargets[i] = -1;
                            } else if (readFlag(196, i)) {
                                itemIcons[i] = 2582;
                                itemTargets[i] = 2584;
                            } else {
                                itemIcons[i] = 2583;
                                itemTargets[i] = 2092;
                            }
                        }
                        if (selectedIndex >= 0 && selectedIndex != selected)
                            itemMarks[selectedIndex] = 1;
                        ScriptedScene.addListItems(4, 5, itemMarks);
                        ScriptedScene.addListItems(4, 7, itemValues);

                        ScriptedScene.addListItems(2, 0, itemIds);
                        ScriptedScene.addListItems(3, 2, itemIcons);
                        ScriptedScene.addListItems(5, 2, itemTargets);
                        ScriptedScene.addListItems(7, 2, itemOffsets);

                        focusWithScroll(selectedIndex, true, scrollOffset);
                        ScriptedScene.selectItem(25, 11);
                        int width = packSprites[ScriptedScene.spriteId].getWidth(ScriptedScene.spriteFrame);
                        sliderScreen = 18;
                        sliderItem = 6;
                        animating = false;
                        ScriptedScene.selectItem(sliderScreen, sliderItem);
                        sliderTrackLength = ScriptedScene.height - width;
                        sliderTrackStart = ScriptedScene.offsetX + width / 2;
                        sliderMin = 0;
                        sliderMax = -ScriptedScene.scrollMin;
                        sliderValue = -ScriptedScene.scrollOffset;
                        sliderStep = 1;

                        refreshSlider();
                        resetItem(18, 0, 4, true);
                        sliderItem = -1;
                        debugEnabled = true;

                        break;

                    case 1:
                        itemIds = null;
                        itemValues = null;
                        itemMarks = null;
                        itemIcons = null;
                        itemTargets = null;
                        itemOffsets = null;
                        break;

                    case 2:
                        if (GameUtil.isKeyPressed(19)) {
                            if (soundEnabled)
                                playSound(0);
                            popState(true, true);
                            scrollOffset = 1;
                            selectedIndex = 0;
                        } else {
                            moveFocusDirection(GameUtil.getPressedKey(), true);
                        }
                        if (updateListFocus()) {
                            sliderValue = -ScriptedScene.scrollOffset;
                            refreshSlider();

                            scrollOffset = -sliderValue;
                        }
                        updateAvatarPick();
                        break;


                }
                break;

            case 11:
                runOwnedItemsScreen(phase);
                break;

            case 12:
                runNewProfileScreen(phase);
                break;

            case 13:
                updateLessonSelect(phase);
                break;

            case 14:
                runSettingsScreen(phase);
                break;

            case 15:
                runLanguageScreen(phase);
                break;

            case 18:
                runHelpScreen(phase);
                break;

            case 19:
                runDebugMenuScreen(phase);
                break;

            case 20:
                runMoreMenuScreen(phase);
                break;

            case 21:
                runQuickGameScreen(phase);
                break;

            case 22:
                runDailyTableScreen(phase);
                break;

            case 23:
                updateTableScreen(phase);
                break;

            case 24:
                updateMenuTutorial(phase);
                break;

            case 25:
                switch (phase) {
                    case 0:
                        GameUtil.currentGraphics.setColor(0);
                        GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
                        break;
                }

                break;

            case 26:
                switch (phase) {
                    case 0:
                        ScriptedScene.setItemVisible(84, 19, false);
                        saveData[256] = (byte) cityIndex;
                        saveDirty = true;
                        ScriptedScene.setItemVisible(9, 13, false);
                        clearPendingTrophies();
                        ScriptedScene.setSpriteFrame(84, 10, 26);
                        ScriptedScene.setSpriteFrame(9, 2, cityIndex);
                        ScriptedScene.setSpriteFrame(9, 0, cityIndex);
                        ScriptedScene.setRangeFocusable(11, 0, 7);
                        ScriptedScene.setRangeFocusable(13, 0, 9);
                        ScriptedScene.setItemVisible(70, 0, true);
                        ScriptedScene.setFocusable(70, 0, true);
                        bonusTreated = false;
                        resetAllItems(true);
                        break;

                    case 2:
                        atTable = true;
                        initChat();
                        debugTimer = 0;
                        boardCardCount = 0;
                        boardCardsShown = 0;
                        removeActor(packSprites[2]);
                        GameUtil.resetInput();
                        resetState();
                        Player.bountyMark = new SoundPlayer();
                        Player.bountyMark.setSprite(packSprites[12]);
                        Player.bountyMark.setAnim(4, -1);
                        previousState = currentState;
                        pendingState = 35;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                }
                break;

            case 28:
                updatePauseMenu(phase);
                break;

            case 29:
                updatePopup(phase);
                break;

            case 30:
                runCareerMapScreen(phase);
                break;

            case 34:
                runPanelState(phase);
                break;

            case 35:
                runGameScreen(phase);
                break;

            case 39:
                runMoreGamesScreen(phase);
                break;

            case 40:
                handleMessageState(phase);
                break;

            case 41:
                switch (phase) {
                    case 0:
                        resetAllItems(false);
                        resetItem(85, 0, 4, true);
                        if (readInt(258) == -1)
                            addBankroll(1, false);
                        addBankroll(confirmYesState, false);
                        userSaveDirty = true;
                        setFocus(85, 2);
                        break;

                    case 2:
                        if (getFocusValue(85) == 2) {
                            if (!configured && soundEnabled)
                                playSound(1);
                            previousState = currentState;
                            pendingState = confirmNoState;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                        }
                        break;
                }
                break;

            case 42:
                runShopScreen(phase);
                break;

            case 43:
                runResetDataScreen(phase);
                break;

            case 44:
                onStageChanged(phase);
                break;

            case 45:
                handleInfoState(phase);
                break;

            case 46:
                handleInput(phase);
                break;

            case 47:
                runBonusPhase(phase);
                break;

            case 51:
                runTableOverScreen(phase);
                break;

            case 52:
                runHandRankingsScreen(phase);
                break;


            default:
                break;
        }
        runMenuStep(phase);
    }

    private static void startLoading(int targetState, byte[] percents, boolean waitKey) {
        waitKeyAfterLoad = waitKey;
        packPercents = percents;
        loadTargetState = targetState;
        previousState = currentState;
        pendingState = 4;
        sceneTransition = true;
        exitPending = true;
        enterPending = true;
        return;
    }

    private static boolean isBlinkPhase(int period) {
        if (GameUtil.tickCount % period > period / 2)
            return true;
        return false;
    }


    private static int[] packLoadedCount;
    private static boolean loadFinished;
    private static int loadPercent;
    private static boolean active2 = false;
    private static int[] bonusValues = null;
    private static boolean capsOn = false;
    private static int tapKey;
    private static int lastTapKey;
    private static int tapCount;
    private static String footerText;
    private static int inputScreen;
    private static int inputItem;
    private static int inputMaxLength;
    private static int inputMinLength;
    private static int inputReturnScreen;
    private static int inputReturnItem;
    private static int[] markTable;
    private static boolean clearSlot;
    private static String savedText;
    public static boolean optionEnabled;
    private static int stepCount;
    private static int playState;
    private static boolean sessionOpen;
    private static boolean overlayVisible;
    private static boolean roundActive;
    private static boolean gripRight;
    private static boolean statsVisible;
    private static int[] rowData;
    private static int[] slotData;
    private static int[] eventData;
    private static boolean keepInput;
    private static boolean[] actorDone;
    private static int[][] boardSlots;
    private static boolean saveDirty;
    public static boolean userSaveDirty;
    private static byte[] languageCodes;

    private static void runLoadingState(final int phase) {
        if (phase == 0) {
            Sprite.setGroup(1);
            Sprite.setParam(1, 33);
            for (int i = 0; i < 29; ++i) {
                if (GameScreen.packSprites[i] != null && containsInt(i, GameScreen.tutorialIds)) {
                    GameScreen.packSprites[i].activate();
                    notifyAnimations(i, Integer.parseInt("/3".substring(1)));
                }
            }
            if (hasPaymentOption()) {
                ScriptedScene.setItemVisible(84, 19, true);
            }
            else {
                ScriptedScene.setItemVisible(84, 19, false);
            }
            setAllDirty(true);
            ScriptedScene.setItemVisible(0, 1, true);
            ScriptedScene.setItemVisible(3, 3, true);
            ScriptedScene.setItemVisible(9, 48, false);
            ScriptedScene.setItemVisible(70, 0, true);
            ScriptedScene.setFocusable(70, 0, true);
            GameScreen.active2 = (GameScreen.previousState == 1);
            SoundPlayer.stopAll();
            SoundPlayer.flush();
            SoundPlayer.flush();
            if (GameScreen.atTable) {
                clearRoom();
            }
            GameScreen.loadFinished = false;
            resetAllItems(false);
            for (int j = 0; j < 25; ++j) {
                GameScreen.actorDone[j] = true;
            }
            GameScreen.packQueuedCount = new int[8];
            GameScreen.packLoadedCount = new int[8];
            GameScreen.loadingPack = -1;
            GameScreen.waitKeyAfterLoad |= GameScreen.active2;
            ScriptedScene.selectItem(7, 0);
            ScriptedScene.spriteId = (GameScreen.active2 ? 28 : 1);
            ScriptedScene.encodeItem(7, 0);
            resetItem(7, 0, 4, true);
            ScriptedScene.setItemVisible(7, 6, false);
            if (GameScreen.waitKeyAfterLoad && !GameScreen.active2) {
                ScriptedScene.setItemVisible(7, 1, true);
                ScriptedScene.setTextId(7, 7, GameUtil.randomInt(hasPaymentOption() ? 2439 : 2438, 2456));
                ScriptedScene.setTextId(7, 5, 2464);
            }
            else {
                ScriptedScene.setTextId(7, 5, -1);
                ScriptedScene.setTextId(7, 7, -1);
                ScriptedScene.setItemVisible(7, 1, false);
            }
        }
        else if (phase == 2) {
            if (GameScreen.loadFinished) {
                GameScreen.loadPercent = 100;
                if (GameScreen.loadFinished) {
                    ScriptedScene.setItemVisible(7, 6, isBlinkPhase(1000));
                }
                else {
                    ScriptedScene.setText(7, 4, getFormattedText(2048, String.valueOf(GameScreen.loadPercent)));
                }
                if (isFirePressed()) {
                    if (readString(104) == null) {
                        if (GameScreen.soundEnabled) {
                            playSound(1);
                        }
                    }
                    else if (GameScreen.active2) {
                        if (GameScreen.soundEnabled) {
                            playSound(1);
                        }
                    }
                    else if (GameScreen.soundEnabled) {
                        playSound(1);
                    }
                    if (GameScreen.delayPending) {
                        try {
                            Thread.sleep(900L);
                        }
                        catch (Exception ex) {}
                        GameScreen.delayPending = false;
                    }
                    GameScreen.previousState = GameScreen.currentState;
                    GameScreen.pendingState = GameScreen.loadTargetState;
                    GameScreen.sceneTransition = true;
                    GameScreen.exitPending = true;
                    GameScreen.enterPending = true;
                }
            }
            else {
                // Loads the queued entries pack by pack, for at most 30 ms per call.
                final long currentTimeMillis = System.currentTimeMillis();
                do {
                    if (GameScreen.loadingPack == -1) {
                        resetSpriteFlags();
                        final int loadTargetState = GameScreen.loadTargetState;
                        queueSprite("/3", 8, 16, -1);
                        queueSprite("/3", 15, 12, -1);
                        switch (loadTargetState) {
                            case 3:
                            case 5:
                            case 12:
                            case 13:
                            case 24: {
                                queueSprite("/3", 15, 12, -1);
                            }
                            case 47: {
                                queueSprite("/3", 14, 16, -1);
                                queueSprite("/3", 4, 16, -1);
                                queueSprite("/5", 0 + GameScreen.languageIndex, 0, -1);
                                queueFromTable(0, 12);
                                queueFromTable(24, 12);
                                queueFromTable(76, 12);
                                queueSprite("/3", 9, 12, -1);
                                queueFromTable(67, 12);
                                queueSprite("/7", 3, 0, -1);
                                queueSprite("/3", 25, 12, -1);
                                break;
                            }
                            case 23: {
                                queueSprite("/3", 9, 12, -1);
                                queueSprite("/5", 0 + GameScreen.languageIndex, 0, -1);
                            }
                            case 26:
                            case 35:
                            case 36: {
                                queueFromTable(64, 12);
                                queueSprite("/3", 2, 12, -1);
                                queueSprite("/3", 6, 16, -1);
                                queueSprite("/3", 3, 16, -1);
                                if (loadTargetState != 23) {
                                    queueSprite("/3", 16, 16, -1);
                                }
                                queueSprite("/5", 2 + GameScreen.languageIndex, 0, -1);
                                queueFromTable(11, 12);
                                queueFromTable(8, 12);
                                queueFromTable(9, 12);
                                queueSprite("/3", 12, 12, -1);
                                if (loadTargetState != 23) {
                                    queueSprite("/7", 10, 0, -1);
                                }
                                queueSprite("/7", 17, 0, -1);
                                queueSprite("/7", 18, 0, -1);
                                queueSprite("/7", 19, 0, -1);
                                queueSprite("/7", 11, 0, -1);
                                queueSprite("/7", 12, 0, -1);
                                queueSprite("/7", 13, 0, -1);
                                queueSprite("/7", 14, 0, -1);
                                queueSprite("/7", 21, 0, -1);
                                queueSprite("/7", 22, 0, -1);
                                queueSprite("/7", 23, 0, -1);
                                queueSprite("/7", 15, 0, -1);
                                queueSprite("/7", 2, 0, -1);
                                queueSprite("/7", 4, 0, -1);
                                queueSprite("/7", 7, 0, -1);
                                queueSprite("/7", 8, 0, -1);
                                break;
                            }
                            case 30: {
                                queueSprite("/3", 4, 16, -1);
                                queueSprite("/5", 0, 0, -1);
                                queueSprite("/3", 11, 0, -1);
                                queueFromTable(4, 12);
                                break;
                            }
                            default:
                                break;
                        }
                        queueDefaultSprites();
                        for (int k = 0; k < GameScreen.packEntryFlags.length; ++k) {
                            final String string = "/" + k;
                            if (string.equals("/3")) {
                                loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.packSprites, GameScreen.sounds);
                            }
                            else if (string.equals("/2")) {
                                loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
                            }
                            else if (string.equals("/5")) {
                                flushSpriteFlags();
                            }
                            else if (string.equals("/7")) {
                                clearPlayingFlags();
                                refreshSelectedSprites();
                            }
                        }
                        refreshPackSprites();
                        trimMemory();
                        Sprite.setGroup(0);
                        Sprite.setParam(0, 120);
                    }
                    else if (GameScreen.packQueuedCount[GameScreen.loadingPack] != 0) {
                        loadForSlot(GameScreen.loadingPack);
                        ++GameScreen.packLoadedCount[GameScreen.loadingPack];
                    }
                    if (GameScreen.loadingPack == -1 || GameScreen.packLoadedCount[GameScreen.loadingPack] == GameScreen.packQueuedCount[GameScreen.loadingPack]) {
                        if (++GameScreen.loadingPack == 8) {
                            if (GameScreen.waitKeyAfterLoad) {
                                ScriptedScene.applyRangeVisible(7, 3, 3, false);
                                ScriptedScene.setItemVisible(7, 4, false);
                                ScriptedScene.setItemVisible(7, 6, true);
                                GameScreen.loadFinished = true;
                            }
                            else {
                                GameScreen.previousState = GameScreen.currentState;
                                GameScreen.pendingState = GameScreen.loadTargetState;
                                GameScreen.sceneTransition = true;
                                GameScreen.exitPending = true;
                                GameScreen.enterPending = true;
                            }
                        }
                        else {
                            if (GameScreen.packQueuedCount[GameScreen.loadingPack] > 0) {
                                new StringBuffer().append("Open pack: ").append(GameScreen.loadingPack);
                                GameUtil.openPack("/" + GameScreen.loadingPack);
                            }
                            GameScreen.packLoadedCount[GameScreen.loadingPack] = 0;
                        }
                        break;
                    }
                } while (System.currentTimeMillis() - currentTimeMillis < 30L);
                final int packSize = (GameScreen.loadingPack < 8) ? GameScreen.packQueuedCount[GameScreen.loadingPack] : 0;
                GameScreen.loadPercent = ((packSize > 0) ? (GameScreen.packLoadedCount[GameScreen.loadingPack] * GameScreen.packPercents[GameScreen.loadingPack] / packSize) : 0);
                for (int l = 0; l < GameScreen.loadingPack; ++l) {
                    GameScreen.loadPercent += GameScreen.packPercents[l];
                }
                if (GameScreen.loadFinished) {
                    ScriptedScene.setItemVisible(7, 6, isBlinkPhase(1000));
                }
                else {
                    ScriptedScene.setText(7, 4, getFormattedText(2048, String.valueOf(GameScreen.loadPercent)));
                }
            }
        }
        else if (phase != 3 && phase == 1) {
            GameScreen.packPercents = null;
            GameScreen.packQueuedCount = null;
            GameScreen.packLoadedCount = null;
            resetAllItems(false);
            ScriptedScene.setItemVisible(7, 4, true);
            ScriptedScene.applyRangeVisible(7, 3, 3, true);
            GameUtil.closePack();
        }
    }

    private static void queueDefaultSprites() {
        queueSprite("/3", 2, 12, -1);
        queueSprite("/5", 1 + GameScreen.languageIndex, 0, -1);
        queueSprite("/2", 1, 16, -1);
        queueSprite("/2", 0, 16, -1);
        queueSprite("/2", 2, 16, -1);
        queueSprite("/3", 10, 12, -1);
        queueSprite("/3", 17, 12, -1);
        queueSprite("/3", 19, 12, -1);
        queueSprite("/3", 24, 12, -1);
        queueSprite("/3", 21, 12, -1);
        queueSprite("/3", 23, 12, -1);
        queueSprite("/3", 26, 12, -1);
        queueSprite("/3", 27, 12, -1);
        queueFromTable(7, 12);
        queueFromTable(84, 12);
        queueFromTable(43, 12);
        queueFromTable(47, 12);
        queueFromTable(44, 12);
        queueFromTable(27, 12);
        queueFromTable(17, 12);
        queueSprite("/7", 5, 0, -1);
        queueSprite("/7", 30, 0, -1);
        queueSprite("/7", 29, 0, -1);
        queueSprite("/7", 31, 0, -1);
        queueSprite("/7", 0, 0, -1);
        queueSprite("/7", 1, 0, -1);
        queueSprite("/7", 6, 0, -1);
        queueSprite("/7", 9, 0, -1);
        queueSprite("/7", 16, 0, -1);
        queueSprite("/7", 24, 0, -1);
        queueSprite("/7", 26, 0, -1);
        queueSprite("/7", 25, 0, -1);
        queueSprite("/7", 20, 0, -1);
        queueSprite("/3", 18, 0, -1);
    }

    // Entry flags in the low 12 bits: 0x1 = queued, 0x2 = release pending, 0x4 = loaded.
    private static void queueSprite(final String packName, final int entry, final int loadFlags, final int n3) {
        final int pack = Integer.parseInt(packName.substring(1));
        final int entryFlags = GameScreen.packEntryFlags[pack][entry] & 0xFFF;
        if ((entryFlags & 0x1) == 0x0) {
            if ((entryFlags & 0x4) != 0x0) {
                GameScreen.packEntryFlags[pack][entry] = entryFlags & 0xFFFFFFFD;
            }
            else {
                GameScreen.packEntryFlags[pack][entry] = ((loadFlags | 0x1) & 0xFFF) << 0 | (0xFFFF & 0xFFFF) << 16;
                ++GameScreen.packQueuedCount[pack];
            }
        }
    }

    private static void resetSpriteFlags() {
        for (int i = 0; i < GameScreen.packEntryFlags.length; ++i) {
            for (int j = 0; j < GameScreen.packEntryFlags[i].length; ++j) {
                if ((GameScreen.packEntryFlags[i][j] & 0x4) != 0x0) {
                    GameScreen.packEntryFlags[i][j] |= 0x2;
                }
                else if ((GameScreen.packEntryFlags[i][j] & 0x1) != 0x0) {
                    GameScreen.packEntryFlags[i][j] &= 0xFFFFFFFE;
                }
            }
        }
    }

    private static void markSpritePinned(final int pack, final int entry) {
        GameScreen.packEntryFlags[pack][entry] &= 0xFFFFFFFE;
        GameScreen.packEntryFlags[pack][entry] |= 0x4;
    }

    private static int loadFirstPending(final String s, final Sprite[] array) {
        final int int1 = Integer.parseInt(s.substring(1));
        for (int i = 0; i < GameScreen.packEntryFlags[int1].length; ++i) {
            final int n = GameScreen.packEntryFlags[int1][i] & 0xFFF;
            if ((n & 0x1) != 0x0) {
                new StringBuffer().append("Load sprite: ").append(i);
                loadSpriteSlot(int1, array, i, n);
                return i;
            }
        }
        return -1;
    }

    private static final void loadSpriteSlot(final int n, final Sprite[] array, final int n2, final int n3) {
        loadSpriteSlotFlags(n, array, n2, n2, n3);
    }

    private static final void loadSpriteSlotFlags(final int n, final Sprite[] array, final int n2, final int n3, final int n4) {
        array[n3] = new Sprite();
        array[n3].load(GameUtil.readBytes(n2), 0);
        if (isNotBlocked(n3, n, GameScreen.levelUnlocks) && ((n4 & 0x4) != 0x0 || n == Integer.parseInt("/3".substring(1)))) {
            if ((n4 & 0x10) != 0x0) {
                final Sprite sprite = array[n3];
                if (n == Integer.parseInt("/3".substring(1))) {
                    switch (n3) {
                        case 3: {
                            sprite.setSpan(0, GameScreen.cityIndex, -1);
                            sprite.refresh();
                            break;
                        }
                        case 4:
                        case 6:
                        case 8:
                        case 14: {
                            sprite.setSlot(-1, 0, -1);
                            sprite.refresh();
                            break;
                        }
                        case 16: {
                            sprite.setSpan(-1, GameScreen.cityIndex, -1);
                            sprite.refresh();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            else {
                for (int frameTotal = array[n3].frameTotal, i = 0; i < frameTotal; ++i) {
                    array[n3].setCell(i, 0, -1, -1);
                }
            }
        }
        else if (isBlockedByOthers(n3, n, GameScreen.levelRewards, GameScreen.levelUnlocks)) {
            for (int frameTotal2 = array[n3].frameTotal, j = 0; j < frameTotal2; ++j) {
                array[n3].setFlags(j, 0, -1);
            }
        }
        if ((isNotBlocked(n3, n, GameScreen.levelUnlocks) && (n4 & 0x8) != 0x0) || isBlockedByOthers(n3, n, GameScreen.levelRewards, GameScreen.levelUnlocks)) {
            array[n3].refresh();
        }
        if ((n4 & 0x20) != 0x0) {
            array[n3].setVisible(true, null);
        }
        if (containsInt(n3, GameScreen.tutorialIds) && array[n3] != null) {
            array[n3].activate();
        }
        notifyAnimations(n3, n);
        markSpritePinned(n, n3);
    }

    private static void queueFromTable(final int n, final int n2) {
        final int selectBlock = ScriptedScene.selectBlock(n);
        int n3 = 0;
        while (ScriptedScene.pos < selectBlock) {
            ScriptedScene.readCommandHeader(n3);
            ScriptedScene.decodeCommand(ScriptedScene.opcode);
            switch (ScriptedScene.opcode) {
                case 0:
                case 12:
                case 17: {
                    queueSprite("/3", ScriptedScene.spriteId, 12, -1);
                    break;
                }
                default:
                    break;
            }
            ++n3;
        }
    }

    private static void loadPendingSprites(final int n, final Sprite[] array, final SoundPlayer[] array2) {
        for (int i = 0; i < GameScreen.packEntryFlags[n].length && i < array.length; ++i) {
            final int n2 = GameScreen.packEntryFlags[n][i] & 0xFFF;
            if ((n2 & 0x2) != 0x0 || GameScreen.isActive) {
                releaseSprite(n, array, i, array2, n2);
            }
        }
    }

    private static void refreshPackSprites() {
        final int int1 = Integer.parseInt("/3".substring(1));
        for (int i = 0; i < GameScreen.packEntryFlags[int1].length && i < GameScreen.packSprites.length; ++i) {
            final int n = GameScreen.packEntryFlags[int1][i] & 0xFFF;
            if (GameScreen.loadTargetState == 26 && GameScreen.packSprites[i] == GameScreen.packSprites[4]) {
                releaseSprite(int1, GameScreen.packSprites, i, GameScreen.sounds, n);
            }
        }
    }

    private static void refreshSelectedSprites() {
        try {
            for (int i = 0; i < GameScreen.packEntryFlags[Integer.parseInt("/7".substring(1))].length; ++i) {
                if (GameScreen.loadTargetState == 26 && (i == 3 || i == 16 || i == 29 || i == 31)) {
                    SoundPlayer.stop(i);
                    final int int1 = Integer.parseInt("/7".substring(1));
                    final int flags = GameScreen.packEntryFlags[int1][i] & 0xFFF & 0xFFFFFFFB;
                    final int tmp182_180 = Integer.parseInt("/7".substring(1));
                    final int n = i;
                    GameScreen.packEntryFlags[tmp182_180][n] = (GameScreen.packEntryFlags[tmp182_180][n] & 0xFFFFF000 | flags & 0xFFF);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void trimMemory() {
        if (Runtime.getRuntime().freeMemory() < GameScreen.cacheLimit) {
            if (GameScreen.bonusValues == null) {
                GameScreen.bonusValues = new int[GameScreen.cacheLimit];
            }
            if (GameScreen.bonusValues != null) {
                GameScreen.bonusValues = null;
            }
            System.gc();
        }
        else {
            System.gc();
        }
    }

    private static void flushSpriteFlags() {
        final int int1 = Integer.parseInt("/5".substring(1));
        for (int i = 0; i < GameScreen.packEntryFlags[int1].length; ++i) {
            final int n = GameScreen.packEntryFlags[int1][i] & 0xFFF;
            if ((n & 0x2) != 0x0 || GameScreen.isActive) {
                GameScreen.packEntryFlags[int1][i] = (GameScreen.packEntryFlags[int1][i] & 0xFFFFF000) | ((n & 0xFFFFFFFB) & 0xFFF);
                GameUtil.markDirty(i);
            }
        }
    }

    private static void releaseSprite(final int n, final Sprite[] array, final int n2, final SoundPlayer[] array2, final int n3) {
        if (array[n2] != null) {
            for (int i = 0; array2 != null && i < array2.length; ++i) {
                if (array2[i] != null && array2[i].sprite == array[n2]) {
                    array2[i] = null;
                }
            }
            array[n2].dispose();
            if (array[n2] != null) {
                array[n2].refresh();
                array[n2].activate();
            }
            array[n2] = null;
        }
        GameScreen.packEntryFlags[n][n2] = (GameScreen.packEntryFlags[n][n2] & 0xFFFFF000) | (n3 & 0xFFFFFFFB & 0xFFFFFFFD & 0xFFF);
    }

    private static void setLevel(final int n) {
        if (GameScreen.languageIndex == n) {
            return;
        }
        if (GameScreen.languageIndex == -1 || GameScreen.languageCodes[GameScreen.languageIndex] == 15 || GameScreen.languageCodes[n] == 15) {
            GameUtil.openPack("/2");
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 0, 0, 0);
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 1, 1, 0);
            loadSpriteSlotFlags(Integer.parseInt("/2".substring(1)), GameScreen.fonts, 2, 2, 0);
            GameScreen.fonts[0].setData((short[])GameUtil.readObject(3));
            GameScreen.fonts[1].setData((short[])GameUtil.readObject(4));
            GameScreen.fonts[2].setData((short[])GameUtil.readObject(5));
            configureSpriteSlot(0);
            configureSpriteSlot(1);
            configureSpriteSlot(2);
            GameUtil.closePack();
        }
        GameUtil.refreshDisplay();
        markSpritePinned(Integer.parseInt("/5".substring(1)), n + 1);
        GameUtil.setLabel("/5", n + 1);
        if (GameScreen.atTable) {
            markSpritePinned(Integer.parseInt("/5".substring(1)), n + 2);
            GameUtil.setLabel("/5", n + 2);
        }
        else {
            markSpritePinned(Integer.parseInt("/5".substring(1)), n);
            GameUtil.setLabel("/5", n);
        }
        GameScreen.languageIndex = n;
        if (GameScreen.clearSlot) {
            return;
        }
        GameScreen.lastDirection = Platform.getPaymentState();
        if (GameScreen.lastDirection == 11 || Platform.getError() == -1 || Platform.getError() == -6) {
            GameScreen.roundActive = false;
            GameScreen.gripRight = false;
            return;
        }
        GameScreen.roundActive = true;
        GameScreen.gripRight = true;
        writeFlag(122, 0, true);
        GameScreen.saveDirty = true;
    }

    private static void loadForSlot(final int n) {
        if (n == Integer.parseInt("/3".substring(1))) {
            loadFirstPending("/3", GameScreen.packSprites);
        }
        else if (n == Integer.parseInt("/2".substring(1))) {
            final int firstPending = loadFirstPending("/2", GameScreen.fonts);
            GameScreen.fonts[firstPending].setData((short[])GameUtil.readObject(firstPending + 3));
            if ((GameScreen.packEntryFlags[Integer.parseInt("/2".substring(1))][firstPending] & 0xFFF & 0x10) != 0x0) {
                configureSpriteSlot(firstPending);
            }
        }
        else if (n == Integer.parseInt("/5".substring(1))) {
            final int int1 = Integer.parseInt("/5".substring(1));
            for (int i = 0; i < GameScreen.packEntryFlags[int1].length; ++i) {
                if ((GameScreen.packEntryFlags[int1][i] & 0xFFF & 0x1) != 0x0) {
                    new StringBuffer().append("Load text: ").append(i);
                    markSpritePinned(int1, i);
                    GameUtil.setLabel("/5", i);
                }
            }
        }
        else if (n == Integer.parseInt("/7".substring(1))) {
            loadFirstSound();
        }
    }

    private static void configureSpriteSlot(final int n) {
        final Sprite sprite = GameScreen.fonts[n];
        switch (n) {
            case 0:
            case 2: {
                sprite.setMode(0);
                break;
            }
            case 1: {
                sprite.setMode(0);
                sprite.setCell(0, 1, 1, -1);
                return;
            }
            default:
                break;
        }
    }

    public static void prepareScreen() {
        GameUtil.isReady = true;
        refundUnfinishedSpin();
        if (GameScreen.atTable) {
            clearRoom();
        }
        GameScreen.saveDirty = true;
        GameScreen.userSaveDirty = true;
        flushSave();
        GameScreen.isActive = true;
        resetSpriteFlags();
        loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.packSprites, GameScreen.sounds);
        loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
        flushSpriteFlags();
        ScriptedScene.focusIndex = -1;
    }

    private static void reloadScreen() {
        GameUtil.isReady = true;
        refundUnfinishedSpin();
        if (GameScreen.atTable) {
            clearRoom();
        }
        GameScreen.saveDirty = true;
        GameScreen.userSaveDirty = true;
        flushSave();
        GameScreen.isActive = true;
        resetSpriteFlags();
        loadPendingSprites(Integer.parseInt("/3".substring(1)), GameScreen.packSprites, GameScreen.sounds);
        loadPendingSprites(Integer.parseInt("/2".substring(1)), GameScreen.fonts, null);
        flushSpriteFlags();
    }

    private static void openKeyboard(final String footerText, final int inputScreen, final int inputItem, final int inputMinLength, final int inputMaxLength) {
        final int currentState = GameScreen.currentState;
        System.arraycopy(GameScreen.backupBuffer, 0, GameScreen.boardSlots[currentState], 0, GameScreen.backupBuffer.length);
        resetAllItems(false);
        GameScreen.inputMinLength = inputMinLength;
        GameScreen.inputMaxLength = inputMaxLength;
        GameScreen.footerText = footerText;
        GameScreen.inputScreen = inputScreen;
        GameScreen.inputItem = inputItem;
        if (!GameScreen.keepInput) {
            GameScreen.typedText = ((GameScreen.inputScreen == -1 || GameScreen.inputItem == -1) ? "" : ScriptedScene.getString(inputScreen, inputItem));
            if (GameScreen.typedText == null) {
                GameScreen.typedText = "";
            }
        }
        resetItem(64, 0, 4, true);
        ScriptedScene.setText(64, 2, GameScreen.footerText);
        ScriptedScene.setText(64, 3, GameScreen.typedText);
        GameScreen.keepInput = false;
        GameScreen.inputReturnScreen = GameScreen.highlightScreen;
        GameScreen.inputReturnItem = GameScreen.highlightItem;
        GameUtil.resetInput();
        GameScreen.lastTapKey = -1;
        GameScreen.tapKey = -1;
        GameScreen.tapCount = 0;
        GameScreen.pendingChars = "";
    }

    private static String getLabel(final int n, final int n2) {
        if (n >= 0 && n2 > 0) {
            String s = GameScreen.keypadLetters[n][n2 - 1];
            if (GameScreen.capsOn) {
                s = s.toUpperCase();
            }
            return s;
        }
        return "";
    }

    private static void closeKeyboard(final boolean b) {
        if (b) {
            if (GameScreen.inputMinLength != -1 && GameScreen.typedText.trim().length() < GameScreen.inputMinLength) {
                if (GameScreen.inputScreen == 17) {
                    switch (GameScreen.inputItem) {
                        case 41: {
                            if (GameScreen.soundEnabled) {
                                playSound(25);
                            }
                            showMessage(GameUtil.getText(2587), false, 0, true, false, 10);
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (GameScreen.inputScreen == 69) {
                    switch (GameScreen.inputItem) {
                        case 12: {
                            if (GameScreen.soundEnabled) {
                                playSound(25);
                            }
                            showMessage(GameUtil.getText(2587), false, 0, true, false, 10);
                            break;
                        }
                        default:
                            break;
                    }
                }
                GameScreen.keepInput = true;
                return;
            }
            if (GameScreen.inputScreen != -1 && GameScreen.inputItem != -1) {
                ScriptedScene.setText(GameScreen.inputScreen, GameScreen.inputItem, GameScreen.typedText);
            }
        }
        if (b) {
            if (GameScreen.soundEnabled) {
                playSound(1);
            }
        }
        else if (GameScreen.soundEnabled) {
            playSound(0);
        }
        System.arraycopy(GameScreen.boardSlots[GameScreen.currentState], 0, GameScreen.backupBuffer, 0, GameScreen.backupBuffer.length);
        ScriptedScene.invalidateScreen();
        switch (GameScreen.currentState) {
            case 8: {
                if (b) {
                    final String trim = ScriptedScene.getString(17, 41).trim();
                    if (!trim.equals(readString(104))) {
                        writeString(104, trim, 17);
                        GameScreen.saveDirty = true;
                        syncHumanSeat();
                        refreshTopBar();
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
        if (GameScreen.currentState != 36) {
            setFocus(GameScreen.inputReturnScreen, GameScreen.inputReturnItem);
        }
    }

    private static String fitTextLine(final String s, final int n, final Sprite sprite) {
        for (int i = 0; s != null && i < s.length(); ++i) {
            final String substring = s.substring(i, s.length());
            sprite.setText(substring, null);
            if (Sprite.lastWidth < n - n / 10) {
                return substring;
            }
        }
        return "";
    }

    private static int[] effectValues;
    private static int pressedKey;
    private static int clipDepth;
    private static boolean chatEnabled;
    public static boolean debugMode;
    public static byte bannerMode;
    private static int[] buttonX;
    private static int combo;
    private static int homeY;
    private static boolean paymentEnabled;
    private static String iapTestFlag;
    private static boolean canUndo;
    private static int[] slotCounts;
    private static int[] cellWidths;
    private static int actionIndex = -1;
    private static int cardBack;
    private static int[] shopTab3Prices;
    private static int[] costs;
    private static int[] collectionPrices;
    private static int[] shopTab4Prices;
    private static int[] shopTab5Prices;
    private static boolean wheelSpinning;
    private static int spinEffectCount;
    private static int[][] cardTable;
    private static short[][] animFrames;
    private static int[] levelTable;
    private static byte[] extraData;
    private static short[] frameX;
    private static short[] frameY;
    private static short[] charHeights;
    private static byte[] primaryRanges;
    private static byte[] secondaryRanges;
    private static byte[] primaryExtraRanges;
    private static byte[] secondaryExtraRanges;
    private static byte[] combinedRanges;
    private static byte[][] alphaTable;
    private static short[] frameOffsets;
    private static SoundPlayer[] actorAnims;
    private static int[] actorData;
    private static Object[] actorTargets;
    private static boolean[] actorHidden;
    private static boolean isRandomSeeded;
    private static int[] itemDefaults;
    private static int[] itemLinks;
    private static short[] blockDrawX;
    private static short[] blockDrawY;
    private static boolean[] actorActive;
    private static boolean choiceArmed;
    private static String gameTitle;
    private static String[] fileNames;

    // Phase 2 advances the 25 actor slots (13 ints each in actorData), phase 3 draws the scene.
    private static void runActorStep(int phase) {
        if (isReady) {
            return;
        }
        if (phase == 2) {
            int frame = frameStep;
            if (actorAnims != null) {
                for (int slot = 0; slot < 25; slot++) {
                    int base = slot * 13;
                    if (!actorDone[slot]
                            && actorAnims[slot] != null
                            && (currentState == actorData[base + 11] || actorData[base + 11] == -1)) {
                        int step;
                        if ((step = actorData[base + 6]) != -1) {
                            int speed = actorData[base + 5];
                            actorAnims[slot].update(frame);
                            actorData[base + 7] = interpolate(
                                actorData[base + 2], actorData[base], speed, step);
                            actorData[base + 8] = interpolate(
                                actorData[base + 3], actorData[base + 1], speed, step);
                            actorData[base + 5] -= frame;
                            if (actorData[base + 5] < 0) {
                                actorDone[slot] = true;
                                actorData[base + 7] = actorData[base + 2];
                                actorData[base + 8] = actorData[base + 3];
                            }
                        } else {
                            actorAnims[slot].update(frame);
                            actorDone[slot] = actorAnims[slot].isFinished();
                        }
                        if (actorDone[slot]) {
                            if (actorTargets[slot] != null && actorTargets[slot] instanceof Player) {
                                Sprite target = actorAnims[slot].sprite;
                                int action = actorData[slot * 13 + 9];
                                Player player = (Player) actorTargets[slot];
                                if (target != packSprites[2]) {
                                    continue;
                                }
                                int x = actorData[slot * 13 + 2];
                                int y = actorData[slot * 13 + 3];
                                switch (action - cardBack) {
                                    case 0:
                                        {
                                            addActor(x, y, x, y, packSprites[12], 0, -1, 1, player, currentState, false, currentState);
                                            if (player.human) {
                                                ScriptedScene.selectItem(8, 11 + player.roundCount);
                                                byte cardByte = player.cards[player.roundCount];
                                                int cardX = x + ScriptedScene.offsetX;
                                                int cardY = y + ScriptedScene.offsetY;
                                                Sprite cardSprite = packSprites[2];
                                                byte cardValue = cardByte;
                                                int suit = cardByte == -1 ? -1 : cardValue >> 4 & 3;
                                                int rank = cardValue == -1 ? -1 : cardValue & 0xf;
                                                int offset = -1;
                                                switch (suit) {
                                                    case 0:
                                                    case 2:
                                                        switch (rank) {
                                                            case 9:
                                                            case 10:
                                                            case 11:
                                                                offset = 25;
                                                                break;
                                                            default:
                                                                offset = 20;
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                    case 3:
                                                        switch (rank) {
                                                            case 9:
                                                            case 10:
                                                            case 11:
                                                                offset = 15;
                                                                break;
                                                            default:
                                                                offset = 10;
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                addActor(cardX, cardY, cardX, cardY, cardSprite, offset + cardBack, -1, 1, player, currentState, false, currentState);
                                                player.roundCount++;
                                            }
                                            break;
                                        }
                                    case 10:
                                    case 15:
                                    case 20:
                                    case 25:
                                        Player p1 = (Player) actorTargets[slot];
                                        if (p1.visibleCards < 2) {
                                            p1.visibleCards++;
                                        }
                                        break;
                                }
                            } else if (actorTargets[slot] != null && actorTargets[slot] == cardDeck) {
                                Sprite targetS = actorAnims[slot].sprite;
                                int action = actorData[slot * 13 + 9];
                                if (targetS != packSprites[2]) {
                                    continue;
                                }
                                int x = actorData[slot * 13 + 2];
                                int y = actorData[slot * 13 + 3];
                                switch (action - cardBack) {
                                    case 5:
                                        {
                                            Sprite deckSprite = packSprites[2];
                                            byte deckByte;
                                            int suit = (deckByte = cardDeck[boardCardsShown]) == -1 ? -1 : deckByte >> 4 & 3;
                                            int rank = deckByte == -1 ? -1 : deckByte & 0xf;
                                            int offset = -1;
                                            switch (suit) {
                                                case 0:
                                                case 2:
                                                    switch (rank) {
                                                        case 9:
                                                        case 10:
                                                        case 11:
                                                            offset = 45;
                                                            break;
                                                        default:
                                                            offset = 40;
                                                            break;
                                                    }
                                                    break;
                                                case 1:
                                                case 3:
                                                    switch (rank) {
                                                        case 9:
                                                        case 10:
                                                        case 11:
                                                            offset = 35;
                                                            break;
                                                        default:
                                                            offset = 30;
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            addActor(x, y, x, y, deckSprite, offset + cardBack, -1, 1, cardDeck, currentState, false, currentState);
                                            switch (boardCardsShown) {
                                                case 0:
                                                    if (soundEnabled) {
                                                        playSound(10);
                                                    }
                                                    continue;
                                                case 3:
                                                case 4:
                                                    {
                                                        int soundId = pickSoundId(dealSounds);
                                                        if (soundEnabled) {
                                                            playSound(soundId);
                                                        }
                                                        continue;
                                                    }
                                                default:
                                                    continue;
                                            }
                                        }
                                    case 30:
                                    case 35:
                                    case 40:
                                    case 45:
                                        boardCardsShown++;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (actorAnims[slot].sprite == packSprites[23]) {
                                int action = actorData[slot * 13 + 9];
                                if (action < 2 || action > 5) {
                                    continue;
                                }
                                spinEffectCount--;
                            }
                        }
                    }
                }
            }
        } else if (phase == 3) {
            if ((drawFlags & 0x10) != 0) {
                GameUtil.currentGraphics.setColor(0);
                GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            }
            if ((drawFlags & 8) != 0) {
                GameUtil.drawImage(GameUtil.currentGraphics, backgroundImage, 0, 0, 20, false);
            }
            if ((drawFlags & 4) != 0) {
                GameUtil.drawImage(GameUtil.currentGraphics, null, 0, 0, 20, false);
            }
            if (ScriptedScene.hasClipRects()) {
                drawItems(GameUtil.currentGraphics, false, false);
            }
            drawItems(GameUtil.currentGraphics, false, true);
        }
    }

    private static void runMenuStep(int phase) {
        if (isReady) {
            return;
        }
        if (phase == 2) {
            if (focusScreen == 84 && choiceArmed) {
                if (currentState == 29) {
                } else if (currentState == 47 && pendingState != -1) {
                } else {
                    switch (focusItem) {
                        case 1:
                            {
                                if (!wheelSpinning && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 8;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 7:
                            {
                                if (currentState == 42) {
                                    break;
                                }
                                if (!wheelSpinning && soundEnabled) {
                                    playSound(1);
                                }
                                effectType = 7;
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 42;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 8:
                            {
                                if (currentState == 44) {
                                    break;
                                }
                                if (!wheelSpinning && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        case 10:
                            {
                                if (atTable) {
                                    if (soundEnabled) {
                                        playSound(24);
                                    }
                                    int slot = currentState;
                                    System.arraycopy(backupBuffer, 0, boardSlots[slot], 0, backupBuffer.length);
                                    boolean moving = tickCounters();
                                    previousState = currentState;
                                    pendingState = 28;
                                    sceneTransition = moving;
                                    enterPending = true;
                                    break;
                                }
                                if (!wheelSpinning && soundEnabled) {
                                    playSound(1);
                                }
                                boolean moving = tickCounters();
                                previousState = currentState;
                                pendingState = 20;
                                sceneTransition = moving;
                                exitPending = true;
                                enterPending = true;
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            // Multi-tap text entry: key 16 deletes, 17 toggles a mode flag, 18 confirms, 19 cancels.
        textInput:
            {
                if (isItemVisible(64)) {
                    if ((pressedKey = GameUtil.getPressedKey()) != -1) {
                        if (pressedKey == 16) {
                            if (tapCount == 0) {
                                if (typedText.length() > 0) {
                                    typedText = typedText.substring(0, typedText.length() - 1);
                                }
                            } else {
                                pendingChars = "";
                                tapCount = 0;
                            }
                            lastTapKey = -1;
                            lastKeyTime = -1L;
                            if (soundEnabled) {
                                playSound(20);
                            }
                        } else if (pressedKey == 17) {
                            if (tapCount != 0) {
                                typedText = new StringBuffer().append(typedText).append(pendingChars).toString();
                                pendingChars = "";
                                tapCount = 0;
                            }
                            lastTapKey = -1;
                            lastKeyTime = -1L;
                            capsOn = !capsOn;
                        } else if (pressedKey == 18) {
                            if (tapCount > 0) {
                                typedText = new StringBuffer().append(typedText).append(pendingChars).toString();
                                pendingChars = "";
                                tapCount = 0;
                            }
                            closeKeyboard(true);
                        } else if (pressedKey == 19) {
                            pendingChars = "";
                            tapCount = 0;
                            closeKeyboard(false);
                        } else {
                            if (inputMaxLength != -1 && typedText.length() >= inputMaxLength) {
                                break textInput;
                            }
                            if ((tapKey = pressedKey - 6) < 0 || tapKey > keypadLetters.length) {
                                break textInput;
                            }
                            lastKeyTime = System.currentTimeMillis();
                            if (tapCount == 0) {
                                tapCount = 1;
                                pendingChars = getLabel(tapKey, tapCount);
                                lastTapKey = tapKey;
                            } else if (tapKey != lastTapKey) {
                                typedText = new StringBuffer().append(typedText).append(pendingChars).toString();
                                if (inputMaxLength != -1 && (inputMaxLength == -1 || typedText.length() >= inputMaxLength)) {
                                    pendingChars = "";
                                    tapCount = 0;
                                } else {
                                    tapCount = 1;
                                    lastTapKey = tapKey;
                                    pendingChars = getLabel(tapKey, tapCount);
                                }
                            } else {
                                if (tapCount == keypadLetters[tapKey].length) {
                                    tapCount = 1;
                                } else {
                                    tapCount++;
                                }
                                pendingChars = getLabel(tapKey, tapCount);
                            }
                            if (soundEnabled) {
                                playSound(20);
                            }
                        }
                    } else {
                        if (tapCount > 0
                                && lastKeyTime != -1L
                                && System.currentTimeMillis() - lastKeyTime > 1000L) {
                            typedText = new StringBuffer().append(typedText).append(pendingChars).toString();
                            tapCount = 0;
                            pendingChars = "";
                            lastKeyTime = -1L;
                        }
                    }
                    ScriptedScene.selectItem(64, 7);
                    int width = ScriptedScene.width;
                    ScriptedScene.selectItem(64, 3);
                    String text = fitTextLine(typedText, width, fonts[ScriptedScene.spriteId]);
                    if (tapCount != 0 || inputMaxLength != -1 && typedText.length() >= inputMaxLength) {
                        ScriptedScene.setText(64, 3, new StringBuffer().append(text).append(isBlinkPhase(500) ? pendingChars : "").toString());
                    } else {
                        ScriptedScene.setText(64, 3, new StringBuffer().append(text).append(isBlinkPhase(500) ? "_" : "").toString());
                    }
                }
            }
            if (GameUtil.pointerActive
                    && atTable
                    && ((currentState == 35 && focusScreen != 13) || currentState == 23 || currentState == 24)
                    && isItemVisible(84)
                    && pendingState != 40) {
                int slot = currentState;
                System.arraycopy(backupBuffer, 0, boardSlots[slot], 0, backupBuffer.length);
                boolean moving = tickCounters();
                previousState = currentState;
                pendingState = 28;
                sceneTransition = moving;
                enterPending = true;
            }
        } else {
            if (phase != 3) {
                return;
            }
            updateActors(false);
            drawItems(GameUtil.currentGraphics, true, false);
            if (actionIndex != -1) {
                ScriptedScene.drawAt(GameUtil.currentGraphics, 100, 0, 0);
            }
            updateActors(true);
            if (hasActor(packSprites[25], -1) && currentState == 47) {
                ScriptedScene.selectItem(67, 64);
                fonts[2].setPalette(0);
                fonts[2].drawString(GameUtil.currentGraphics, GameUtil.getText(378), ScriptedScene.offsetX, ScriptedScene.offsetY, 3);
            }
        }
    }

    // Saves the current clip rectangle on the clip stack.
    public static void pushClip() {
        if (clipDepth >= 20) {
            try {
                throw new Exception("No free slots for clip");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        clipStackX[clipDepth] = GameUtil.getClipX(GameUtil.currentGraphics);
        clipStackY[clipDepth] = GameUtil.getClipY(GameUtil.currentGraphics);
        clipStackWidth[clipDepth] = GameUtil.getClipWidth(GameUtil.currentGraphics);
        clipStackHeight[clipDepth] = GameUtil.getClipHeight(GameUtil.currentGraphics);
        clipDepth++;
    }

    // Restores the clip rectangle last saved by pushClip.
    public static void popClip() {
        if (--clipDepth < 0) {
            try {
                throw new Exception("No free slots for clip");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        GameUtil.setClip(GameUtil.currentGraphics, clipStackX[clipDepth], clipStackY[clipDepth], clipStackWidth[clipDepth], clipStackHeight[clipDepth]);
    }

    private static boolean isSoundConfirmationEnabled() {
        return "1".equals(((MIDlet) GloftT3RP.instance).getAppProperty("EnableSoundConfirmation"));
    }

    private static void initGame() {
        Sprite.clearCache();
        Sprite.setParam(1, 33);
        if (gameTitle == null) {
            gameTitle = "Texas Holdem Poker 3";
        }
        clearSlot = true;
        trimMemory();
        saveData = new byte[351];
        byte[] commonRecord;
        if ((commonRecord = GameUtil.findRecord("com")) != null && commonRecord.length == 258) {
            System.arraycopy(commonRecord, 0, saveData, 0, 258);
            byte[] userRecord;
            if ((userRecord = GameUtil.findRecord("usr")) != null && userRecord.length == 93) {
                System.arraycopy(userRecord, 0, saveData, 258, 93);
            } else {
                writeDefaults(true);
            }
        } else {
            writeDefaults(true);
        }
        cardBack = saveData[198];
        fileNames = new String[1];
        (languageCodes = new byte[1])[0] = 0;
        fileNames[0] = "en";
        byte level;
        if (saveData[242] != 0) {
            level = saveData[241];
        } else {
            level = 0;
        }
        soundEnabled = true;
        configured = true;
        Sprite.setParam(0, 120);
        setLevel(level);
        if (readString(235) == null) {
            writeString(235, fileNames[languageIndex], 2);
        }
        ScriptedScene.loadScene("/4", 104, packSprites, fonts);
        backupBuffer = new int[104];
        itemDefaults = new int[104];
        itemLinks = new int[104];
        blockDrawX = new short[104];
        blockDrawY = new short[104];
        actorActive = new boolean[104];
        boardSlots = new int[56][104];
        hasSlots = true;
        for (int i = 0; i < itemDefaults.length; i++) {
            itemDefaults[i] = -1;
            itemLinks[i] = -1;
        }
        actorAnims = new SoundPlayer[25];
        actorData = new int[325];
        actorTargets = new Object[25];
        actorDone = new boolean[25];
        actorHidden = new boolean[25];
        for (int i = 0; i < 25; i++) {
            actorDone[i] = true;
        }
        GameUtil.openPack("/3");
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 1, 12);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 28, 0);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 13, 12);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 8, 16);
        loadSpriteSlot(Integer.parseInt("/3".substring(1)), packSprites, 20, 12);
        GameUtil.preloadPack("/0");
        SoundPlayer.setPoolSize(32);
        volumeTracking = true;
        GameUtil.openPack("/7");
        byte[] sound;
        if ((sound = GameUtil.readBytes(1)).length != 0) {
            SoundPlayer.load(sound, GameUtil.soundType, 1);
        }
        GameUtil.closePack();
        try {
            GameUtil.loadTextPack("/1");
        } catch (Exception ex) {
        }
        GameUtil.openPack("/6");
        animFrames = (short[][]) GameUtil.readObject(8);
        levelTable = (int[]) GameUtil.readObject(9);
        charHeights = (short[]) GameUtil.readObject(1);
        frameOffsets = (short[]) GameUtil.readObject(16);
        shopTab4Prices = (int[]) GameUtil.readObject(12);
        costs = (int[]) GameUtil.readObject(15);
        collectionPrices = (int[]) GameUtil.readObject(7);
        shopTab5Prices = (int[]) GameUtil.readObject(14);
        shopTab3Prices = (int[]) GameUtil.readObject(13);
        frameX = (short[]) GameUtil.readObject(10);
        frameY = (short[]) GameUtil.readObject(11);
        ((MIDlet) GloftT3RP.instance).getAppProperty("Chat-Enable");
        chatEnabled = true;
        playerName = ((MIDlet) GloftT3RP.instance).getAppProperty("URL-SUPPORT");
        ScriptedScene.selectItem(99, 14);
        textOffsetX = ScriptedScene.offsetX;
        textOffsetY = ScriptedScene.offsetY;
        Platform.init(GloftT3RP.instance, GloftT3RP.display, 240);
        paymentEnabled = Platform.supportsIap() && "1".equals(((MIDlet) GloftT3RP.instance).getAppProperty("IAP-EnableIAP"));
        iapTestFlag = ((MIDlet) GloftT3RP.instance).getAppProperty("IAP-Test");
        gripRight = paymentEnabled && ("1".equals(iapTestFlag) || "2".equals(iapTestFlag));
        if (paymentEnabled) {
            if (!Platform.isIapReady()) {
                handleState(true);
            }
            paymentEnabled = true;
        }
        cardTable = (int[][]) GameUtil.readObject(hasPaymentOption() ? 0 : 17);
        Player.seatRoleTable = (int[][]) GameUtil.readObject(18);
        alphaTable = (byte[][]) GameUtil.readObject(19);
        primaryRanges = (byte[]) GameUtil.readObject(23);
        secondaryRanges = (byte[]) GameUtil.readObject(22);
        primaryExtraRanges = (byte[]) GameUtil.readObject(21);
        secondaryExtraRanges = (byte[]) GameUtil.readObject(20);
        combinedRanges = (byte[]) GameUtil.readObject(24);
        Player.strategyData = GameUtil.readBytes(65);
        Player.strategyStart = 8;
        Player.strategyEnd = GameUtil.readInt(Player.strategyData, 0);
        Player.strategyOffset = GameUtil.readInt(Player.strategyData, 4);
        Player.actionWeights = new int[3];
        aiProfiles = new int[48];
        Player.payoffTable = new int[13][13];
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 13; j++) {
                Player.payoffTable[i][j] = (alphaTable[i][j] << 10) * 1000 / 10240;
            }
        }
        markSpecialCells();
        GameUtil.closePack();
    }

    private static void runDebugMenuScreen(int action) {
        switch (action) {
            case 0:
                resetItem(34, 0, 4, true);
                setFocus(34, 3);
                return;
            case 2:
                switch (getFocusValue(34)) {
                    case 2:
                        popState(true, true);
                        return;
                    case 3:
                        if (atTable) {
                            bannerMode = 1;
                            return;
                        }
                        return;
                    case 4:
                        if (atTable) {
                            bannerMode = 2;
                            return;
                        }
                        return;
                    case 5:
                        debugMode = true;
                        return;
                    case 6:
                        for (int i = 0; i < 8; i++) {
                            for (int j = 0; j < 4; j++) {
                                if (getTableState(i, j) == 0) {
                                    setTableState(i, j, 1);
                                }
                            }
                        }
                        return;
                    case 7:
                        addBankroll(50000, true);
                        return;
                    case 14:
                        isRandomSeeded = !isRandomSeeded;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    private static boolean finished;
    private static boolean secondaryActive = false;
    private static int cheatKeyIndex;
    private static boolean quitOnMoreGames;
    private static int chipsNeeded;
    private static int[] buttonIds;
    private static int[] buttonActions;
    private static int popupFocus;
    private static boolean buttonHeld;
    private static int returnState;
    private static boolean choiceMade;
    private static boolean altMessage;
    private static int blinkTimer;
    private static int jumpHeight;
    private static int itemCount2;
    private static int[] cellHeights;
    private static String[] itemLabels;
    private static boolean animating2;
    private static int[] listNameIds;
    private static String[] listPriceLabels;
    private static int confirmTextId;
    private static int sellSlot;
    private static int wheelPrizeChips;
    private static int wheelPrizeCard;
    private static int wheelPrizeVehicle;
    private static int wheelKind;
    private static int spinCost;
    private static boolean wheelPrizeAvatar;
    private static int rewardCounter;
    private static boolean careerWon;
    private static int cardToBuy;
    private static boolean inTransition;
    public static Player[] seatedPlayers;
    private static Player[] spareNodes;
    public static Player humanPlayer;
    public static int seatedCount;
    private static int bustedCount;
    private static String[] bustedNames;
    private static int bustedNameCount;
    private static int[] potAmounts;
    private static int buyIn;
    private static byte[] buffer2;
    private static boolean hasTutorial;
    private static int pendingCode;
    private static int penaltyAmount;
    private static int lastSubIndex;
    private static String[] chatLines;
    private static Player[] chatSenders;
    private static int chatHead;
    private static int chatCount;
    private static String chatText;
    private static boolean chatOpen;

    private static void runMoreGamesScreen(int action) {
        switch (action) {
            case 0:
                {
                    SoundPlayer.stopAll();
                    SoundPlayer.flush();
                    SoundPlayer.flush();
                    resetInput();
                    if (quitOnMoreGames) {
                        Platform.quit();
                        return;
                    }
                    // Keep the current arrays: resetSpriteFlags() may replace them
                    Sprite[] spriteList = packSprites;
                    SoundPlayer[] soundList = sounds;
                    resetSpriteFlags();
                    for (int row = 0; row < packEntryFlags.length; row++) {
                        String key;
                        if (!(key = new StringBuffer().append("/").append(row).toString()).equals("/5")) {
                            for (int col = 0; col < packEntryFlags[row].length && col < spriteList.length; col++) {
                                int cell;
                                if (key.equals("/3") && col != 13 && col != 1
                                        && (((cell = packEntryFlags[row][col] & 0xfff) & 2) != 0 || isActive)) {
                                    releaseSprite(row, spriteList, col, soundList, cell);
                                }
                            }
                        }
                    }
                    Platform.showNotice(GameUtil.getText(369), languageIndex);
                    return;
                }
            case 1:
                startLoading(5, loadPercents, false);
                break;
            case 2:
                {
                    int target = 0;
                    switch (GameUtil.getPressedKey()) {
                        case 1:
                        case 8:
                            target = 21;
                            break;
                        case 2:
                        case 14:
                            target = 32;
                            break;
                        case 3:
                        case 10:
                            target = 23;
                            break;
                        case 4:
                        case 12:
                            target = 24;
                            break;
                        case 5:
                        case 11:
                        case 18:
                            target = 25;
                            break;
                        case 19:
                            target = 26;
                            break;
                        default:
                            break;
                    }
                    if (Platform.launch(target)) {
                        if (careerWon) {
                            careerWon = false;
                            previousState = currentState;
                            pendingState = 3;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        pendingCode = -1;
                        previousState = currentState;
                        pendingState = 5;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    }
                    break;
                }
            case 3:
                Platform.open(GameUtil.currentGraphics);
                return;
            default:
                break;
        }
    }

    private static void clearRoom() {
        ScriptedScene.setSpriteFrame(84, 10, 17);
        if (gameType == 2) {
            addBankroll(humanPlayer.chips, true);
        }
        chatHead = 0;
        chatCount = 0;
        chatText = "";
        chatLines = null;
        chatSenders = null;
        chatOpen = false;
        Player.bountyMark = null;
        atTable = false;
        inTransition = false;
        seatedCount = 0;
        bustedCount = 0;
        bustedNameCount = 0;
        Player[] nodeList;
        if ((nodeList = seatedPlayers) != null) {
            for (int i = 0; i < nodeList.length; i++) {
                if (nodeList[i] != null) {
                    Player node;
                    (node = nodeList[i]).cards = null;
                    node.name = null;
                    node.chipsText = null;
                    node.currentBetText = null;
                    nodeList[i] = null;
                }
            }
        }
        bustedNames = null;
        seatedPlayers = null;
        spareNodes = null;
        potAmounts = null;
        lastSubIndex = -1;
    }

    private static void showPopup(int type, int focus, boolean flag) {
        popupType = type;
        popupFocus = focus;
        System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
        switch (type) {
            case 0:
                showMessage(-1, 2093, null, defaultButtons, new int[]{0, currentState == 29 ? 1 : -1});
                break;
            case 1:
                {
                    activePanel = 65;
                    int item = blinkTimer - 1;
                    String[] args = {itemLabels[item], GameUtil.getText(item + 2057)};
                    ScriptedScene.setTextId(activePanel, 1, 2067);
                    ScriptedScene.setText(activePanel, 5, formatMessage(2072, args));
                    ScriptedScene.setSpriteId(activePanel, 6, 17);
                    ScriptedScene.setSpriteFrame(activePanel, 6, item);
                    buttonIds = new int[]{3, 4};
                    buttonActions = new int[]{2, 3};
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 2:
                {
                    buttonHeld = true;
                    activePanel = 60;
                    ScriptedScene.setTextId(60, 3, lastDirection == 9 ? 2652 : 2570);
                    ScriptedScene.setTextId(activePanel, 4, 2709);
                    ScriptedScene.setSpriteId(activePanel, 1, 17);
                    ScriptedScene.setSpriteId(activePanel, 3, 1);
                    ScriptedScene.setSpriteId(activePanel, 5, 1);
                    ScriptedScene.setItemVisible(activePanel, 5, false);
                    ScriptedScene.setItemVisible(activePanel, 2, false);
                    ScriptedScene.setSpriteFrame(activePanel, 2, 125);
                    ScriptedScene.selectItem(activePanel, 1);
                    ScriptedScene.spriteId = 8;
                    ScriptedScene.animIndex = 0;
                    ScriptedScene.encodeItem(activePanel, 1);
                    buttonIds = new int[]{2};
                    buttonActions = new int[]{5};
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 2);
                    break;
                }
            case 3:
                {
                    activePanel = 66;
                    boolean cheap = findSelectedSlot() <= 2;
                    String text = formatLookup(2112, findSelectedSlot() < 0 ? 2705 : cheap ? 2706 : 2707);
                    confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    ScriptedScene.setTextId(activePanel, 1, 2711);
                    ScriptedScene.setText(activePanel, 2, "");
                    ScriptedScene.setText(activePanel, 12, !altMessage ? text : GameUtil.getText(2109));
                    ScriptedScene.setTextId(activePanel, 6, 2110);
                    ScriptedScene.setTextId(activePanel, 7, 2111);
                    ScriptedScene.setSpriteFrame(66, 10, 26);
                    buttonIds = new int[]{9, 4, 5};
                    buttonActions = new int[]{-1, 21, 6};
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 4);
                    altMessage = false;
                    break;
                }
            case 4:
                {
                    activePanel = 60;
                    boolean owned = confirmTextId == 2638;
                    ScriptedScene.setTextId(activePanel, 4, 2458);
                    ScriptedScene.setText(activePanel, 3, getFormattedText(2068, owned ? GameUtil.getText(2600 + selectedSlot)
                            : formatNumber(slotPrices[selectedSlot - 1], true, Integer.MAX_VALUE)));
                    ScriptedScene.setItemVisible(activePanel, 2, true);
                    ScriptedScene.setItemVisible(activePanel, 5, false);
                    ScriptedScene.setSpriteId(activePanel, 1, owned ? 27 : 17);
                    ScriptedScene.setSpriteId(activePanel, 3, 0);
                    ScriptedScene.setSpriteId(activePanel, 5, 0);
                    ScriptedScene.setSpriteFrame(activePanel, 1, owned ? selectedSlot : selectedSlot - 1);
                    ScriptedScene.setSpriteFrame(activePanel, 2, 123);
                    buttonIds = new int[]{2};
                    ScriptedScene.selectItem(activePanel, 1);
                    buttonActions = new int[]{15};
                    ScriptedScene.spriteId = owned ? 27 : 17;
                    ScriptedScene.animIndex = -1;
                    ScriptedScene.encodeItem(activePanel, 1);
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 2);
                    break;
                }
            case 5:
                {
                    activePanel = 66;
                    confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    ScriptedScene.setText(activePanel, 1, "");
                    ScriptedScene.setTextId(activePanel, 2, 2069);
                    ScriptedScene.setTextId(activePanel, 12, 2070);
                    ScriptedScene.setTextId(activePanel, 6, 2071);
                    ScriptedScene.setTextId(activePanel, 7, 2062);
                    ScriptedScene.setSpriteFrame(66, 10, 25);
                    buttonIds = new int[]{4, 5};
                    buttonActions = new int[]{-1, 7};
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 7:
                showMessage(-1, 110, null, defaultButtons, new int[]{13, 14});
                break;
            case 8:
                {
                    boolean free = wheelKind == 1 || wheelKind == 0;
                    String rewardText = wheelPrizeAvatar ? GameUtil.getText(2563)
                            : wheelPrizeCard < 0 ? wheelPrizeVehicle >= 0 ? GameUtil.getText(2174 + wheelPrizeVehicle)
                            : formatNumber(wheelPrizeChips, true, Integer.MAX_VALUE) : GameUtil.getText(2190 + wheelPrizeCard);
                    rewardCounter = 0;
                    activePanel = 59;
                    ScriptedScene.setTextId(59, 8, 154);
                    ScriptedScene.setText(activePanel, 7,
                            wheelKind == 0 || wheelKind == 1 ? GameUtil.getText(2091)
                            : wheelKind == 3 ? GameUtil.getText(2435) : GameUtil.getText(2436));
                    ScriptedScene.setText(activePanel, 10, rewardText);
                    ScriptedScene.setSpriteId(59, 4, wheelPrizeAvatar ? 10 : 19);
                    if (wheelPrizeCard >= 0) {
                        ScriptedScene.setSpriteFrame(59, 4, wheelPrizeCard);
                    }
                    if (wheelPrizeVehicle >= 0) {
                        ScriptedScene.setSpriteFrame(59, 5, 8 + wheelPrizeVehicle);
                    }
                    if (wheelPrizeAvatar) {
                        ScriptedScene.setSpriteFrame(59, 4, 15);
                    }
                    ScriptedScene.setItemVisible(59, 4, wheelPrizeAvatar || wheelPrizeCard >= 0 && wheelPrizeVehicle < 0);
                    ScriptedScene.setItemVisible(59, 6, !wheelPrizeAvatar && wheelPrizeCard < 0 && wheelPrizeVehicle < 0);
                    ScriptedScene.setItemVisible(59, 5, !wheelPrizeAvatar && wheelPrizeCard < 0 && wheelPrizeVehicle >= 0);
                    ScriptedScene.setText(activePanel, 11, getFormattedText(2580,
                            free ? GameUtil.getText(2645) : formatNumber(spinCost, true, Integer.MAX_VALUE)));
                    ScriptedScene.setItemVisible(59, 12, !clearSlot && canRetry() || !free);
                    ScriptedScene.setItemVisible(59, 2, !clearSlot && canRetry() || !free);
                    ScriptedScene.setItemVisible(59, 11, !clearSlot && canRetry() || !free);
                    ScriptedScene.setFocusable(59, 2, !clearSlot && canRetry() || !free);
                    buttonIds = new int[]{2, 3};
                    buttonActions = new int[]{11, 12};
                    setFocus(activePanel, 3);
                    break;
                }
            case 9:
                showMessage(-1, effectType == 6 ? 2571 : 2206,
                        new String[]{GameUtil.getText(listNameIds[ScriptedScene.focusIndex]),
                                listPriceLabels[ScriptedScene.focusIndex]},
                        defaultButtons, new int[]{16, -1});
                break;
            case 10:
                showMessage(-1, 151, null, defaultButtons, new int[]{17, 18});
                break;
            case 11:
                showMessage(-1, hasPaymentOption() ? 416 : 152,
                        hasPaymentOption() ? new String[]{formatNumber(1000, true, Integer.MAX_VALUE)} : null, defaultButtons,
                        new int[]{19, -1});
                break;
            case 12:
                showMessage(-1, 2530, new String[]{formatNumber(1000, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{20, -1});
                break;
            case 13:
                showMessage(-1, gameType == 6 ? 2565 : 1070, null, defaultButtons, new int[]{22, -1});
                break;
            case 14:
                if (isPaymentAvailable()) {
                    showMessage(-1, 2532, null, defaultButtons, new int[]{23, -1});
                    break;
                }
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setText(activePanel, 2, getFormattedText(2577, formatNumber(chipsNeeded, true, Integer.MAX_VALUE)));
                buttonIds = new int[]{1};
                buttonActions = new int[]{35};
                setFocus(activePanel, 1);
                break;
            case 15:
                if (isPaymentAvailable()) {
                    showMessage(-1, 2532, null, new int[]{1, 2}, new int[]{33, 22});
                    break;
                }
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setText(activePanel, 2, getFormattedText(2577, formatNumber(chipsNeeded, true, Integer.MAX_VALUE)));
                buttonIds = new int[]{1};
                buttonActions = new int[]{22};
                break;
            case 16:
                showMessage(-1, 2206, new String[]{GameUtil.getText(2190 + cardToBuy),
                        formatNumber(collectionPrices[0], true, Integer.MAX_VALUE)}, defaultButtons, new int[]{24, -1});
                break;
            case 17:
                showMessage(-1, 2573, null, defaultButtons, new int[]{25, -1});
                break;
            case 18:
                chipsNeeded = buyIn;
                showMessage(-1, 1100, new String[]{formatNumber(buyIn, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{26, 27});
                break;
            case 21:
                showMessage(-1, 2571, new String[]{GameUtil.getText(2534 + ScriptedScene.focusIndex - 1),
                        formatNumber(costs[ScriptedScene.focusIndex - 1], true, Integer.MAX_VALUE)},
                        new int[]{2, 1}, new int[]{-1, 30});
                break;
            case 22:
                {
                    activePanel = 60;
                    // First label that is not blank
                    int firstLabel;
                    for (firstLabel = 0; itemLabels[firstLabel] == null || itemLabels[firstLabel].equals(" ")
                            || itemLabels[firstLabel].equals(""); firstLabel++) {}
                    int frame;
                    if (lastDirection == 8) {
                        if (findSelectedSlot() < 0) {
                            frame = itemCount2 == 1 ? firstLabel : Platform.getItemCount() - 1;
                        } else {
                            frame = findSelectedSlot();
                        }
                    } else {
                        if (findSelectedSlot() >= 0) {
                            frame = findSelectedSlot();
                        } else {
                            frame = itemCount2 == 1 ? firstLabel : jumpHeight;
                        }
                    }
                    int titleId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    int messageId = "http_2d".equals(getActiveLabel()) ? 2649
                            : Platform.getPurchaseId() != -1 && lastDirection == 8 ? 2592 : 2591;
                    ScriptedScene.setTextId(activePanel, 4, titleId);
                    ScriptedScene.setTextId(activePanel, 3, messageId);
                    ScriptedScene.setItemVisible(activePanel, 2, true);
                    ScriptedScene.setItemVisible(activePanel, 5, false);
                    ScriptedScene.setSpriteId(activePanel, 1, titleId == 2067 ? 17 : 27);
                    ScriptedScene.setSpriteId(activePanel, 3, 0);
                    ScriptedScene.setSpriteId(activePanel, 5, 0);
                    ScriptedScene.setSpriteFrame(activePanel, 1, frame);
                    ScriptedScene.setSpriteFrame(activePanel, 2, 123);
                    buttonIds = new int[]{2};
                    ScriptedScene.selectItem(activePanel, 1);
                    buttonActions = new int[]{31};
                    ScriptedScene.spriteId = titleId == 2067 ? 17 : 27;
                    ScriptedScene.animIndex = -1;
                    ScriptedScene.encodeItem(activePanel, 1);
                    altMessage = false;
                    setFocus(activePanel, 2);
                    break;
                }
            case 23:
                showMessage(-1, 2598, new String[]{GameUtil.getText(listNameIds[ScriptedScene.focusIndex]),
                        formatNumber(getItemPrice(sellSlot) / 2, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{32, -1});
                break;
            case 24:
                {
                    activePanel = 65;
                    ScriptedScene.setText(65, 5, formatMessage(2206, new String[]{
                            GameUtil.getText(2600 + coinSlotIndex() + ScriptedScene.focusIndex),
                            itemLabels[blinkTimer - 1]}));
                    ScriptedScene.setTextId(activePanel, 1, 2638);
                    ScriptedScene.setSpriteId(activePanel, 6, 27);
                    ScriptedScene.setSpriteFrame(activePanel, 6, coinSlotIndex() + ScriptedScene.focusIndex);
                    buttonIds = new int[]{3, 4};
                    buttonActions = new int[]{2, 3};
                    if (highlightScreen != -1) {
                        ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 25:
                activePanel = 60;
                ScriptedScene.setText(60, 4, "");
                ScriptedScene.setTextId(activePanel, 3, 2653);
                ScriptedScene.setItemVisible(activePanel, 2, true);
                ScriptedScene.setItemVisible(activePanel, 5, false);
                ScriptedScene.setSpriteId(activePanel, 1, 17);
                ScriptedScene.setSpriteId(activePanel, 3, 0);
                ScriptedScene.setSpriteId(activePanel, 5, 0);
                ScriptedScene.setSpriteFrame(activePanel, 1, 1);
                ScriptedScene.setSpriteFrame(activePanel, 2, 123);
                buttonIds = new int[]{2};
                ScriptedScene.selectItem(activePanel, 1);
                buttonActions = new int[]{35};
                ScriptedScene.spriteId = 17;
                ScriptedScene.animIndex = -1;
                ScriptedScene.encodeItem(activePanel, 1);
                setFocus(activePanel, 2);
                break;
            case 26:
                showMessage(-1, 2656, null, defaultButtons, new int[]{34, -1});
                break;
            case 27:
                activePanel = 61;
                confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                ScriptedScene.setTextId(activePanel, 4, 2711);
                ScriptedScene.setTextId(activePanel, 5, 2108);
                ScriptedScene.setTextId(activePanel, 3, 2703);
                buttonIds = new int[]{2};
                buttonActions = new int[]{35};
                altMessage = false;
                break;
            case 29:
                showMessageText(-1, getFormattedText(443, formatMoney(penaltyAmount)), new int[]{1, 2}, new int[]{37, -1});
                break;
            case 30:
                showMessage(-1, 444, null, new int[]{1, 2}, new int[]{23, -1});
                break;
            case 31:
                {
                    String text;
                    if (hasTutorial) {
                        text = getFormattedText(1114, formatMoney(buyIn));
                    } else {
                        text = getFormattedText(1117, formatMoney(buyIn));
                    }
                    showMessageText(-1, text, defaultButtons, new int[]{8, 9});
                    break;
                }
            case 32:
                if (currentPhase != 13) {
                    showMessage(-1, 1115, null, defaultButtons, new int[]{10, -1});
                    break;
                }
                showMessage(-1, 1115, null, defaultButtons, new int[]{10, 9});
                break;
            case 33:
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setTextId(activePanel, 2, 1116);
                buttonIds = new int[]{1};
                buttonActions = new int[]{-1};
                setFocus(activePanel, 1);
                break;
            default:
                break;
        }
        if (currentState != 29 && currentState != 28) {
            returnState = currentState;
        }
        previousState = currentState;
        pendingState = 29;
        sceneTransition = flag;
        exitPending = true;
        enterPending = true;
    }

    private static final void showMessage(int reserved, int textId, String[] args, int[] buttons, int[] actions) {
        showMessageText(-1, args == null ? GameUtil.getText(textId) : formatMessage(textId, args), buttons, actions);
    }

    private static final void showMessageText(int reserved, String text, int[] buttons, int[] actions) {
        String wrapped = GameUtil.format(text, languageCodes[languageIndex]);
        activePanel = 58;
        ScriptedScene.setText(58, 3, wrapped);
        ScriptedScene.setText(activePanel, 4, "");
        buttonIds = buttons;
        buttonActions = actions;
        if (highlightScreen != -1) {
            ScriptedScene.setItemFocused(highlightScreen, highlightItem, false);
        }
        releaseRow(activePanel);
        if (popupType != 15) {
            if (popupType == 10 || popupType == 9 || popupType == 7) {
                setFocus(activePanel, 1);
                return;
            }
            setFocus(activePanel, 2);
        }
    }

    private static void updatePopup(int phase) {
        switch (phase) {
            case 0:
                confirmHeld = true;
                renderScreen(popupFocus);
                invalidateScreen();
                choiceMade = false;
                if (popupType == 15) {
                    if (activePanel == 89) {
                        setFocus(activePanel, 1);
                    } else if (activePanel == 58) {
                        setFocus(activePanel, 2);
                    }
                }
                resetAllItems(false);
                resetItem(activePanel, 0, 4, true);
                if (previousState != 29) {
                    return;
                }
                break;
            case 1:
                buttonHeld = false;
                break;
            case 2:
                if (activePanel == 59) {
                    spawnEffect(15, 30, 3, 59);
                }
                if (buttonHeld && lastDirection == 9 && (lastDirection = Platform.getPaymentState()) != 9) {
                    updateItem(activePanel, false);
                    if (lastDirection == 10) {
                        showPopup(25, 13, false);
                    } else {
                        showPopup(22, 13, false);
                    }
                }
                if ((returnState == 44 || returnState == 46) && lastDirection == 1
                        && (lastDirection = Platform.getPaymentState()) != 1) {
                    updateItem(activePanel, false);
                    if (lastDirection == 3 || lastDirection == 8) {
                        if (lastDirection == 3) {
                            writeFlag(238, 0, false);
                        }
                        showPopup(22, 13, false);
                    } else {
                        animating2 = true;
                        popState(true, true);
                    }
                }
                if (focusScreen == activePanel) {
                    if (choiceArmed) {
                        updateItem(activePanel, false);
                        choiceMade = true;
                    }
                    if (slotFinished && choiceMade) {
                        confirmHeld = false;
                        int button = focusItem;
                        // Look up the action bound to the pressed button
                        int buttonAction = -1;
                        for (int i = 0; i < buttonIds.length; i++) {
                            if (buttonIds[i] == button) {
                                buttonAction = buttonActions[i];
                                break;
                            }
                        }
                        runPopupAction(buttonAction);
                        return;
                    }
                }
                break;
            case 3:
                return;
            default:
                break;
        }
    }

    private static boolean introSkipped;
    private static boolean statusChanged;
    private static byte[] scratchBytes;
    private static int tickCount;
    private static int gamePhase;
    private static int[] screenStack;
    private static int messageNextState;
    private static boolean messageRefresh;
    private static boolean messageToStage;
    private static int messageSoftkeys;
    private static String promptText;
    private static int textOffsetX;
    private static int textOffsetY;
    private static boolean showGameInfo;
    private static boolean scrollable;
    private static boolean dirty;
    private static int[] cellValues;
    private static int[] optionValues;
    private static int ownedFlagOffset;
    private static boolean rewardPending;
    private static int[] listPrices;
    private static boolean exitRequested3;
    private static boolean spinRequested;
    private static String[] itemNames;
    private static int tradeSetButton;
    private static Player defaultPlayer;
    private static int startingChips;
    private static boolean canContinue;
    private static byte[] recordBytes;
    public static int lastResult;
    private static boolean phaseEnabled;
    private static int knobPosition;
    private static boolean sliderVertical;
    private static boolean humanWonHand;
    private static int resultPage;
    private static int resultTimer;
    private static boolean flagAz;
    private static boolean flagAA;
    private static boolean returnToRound;
    private static int lessonIndex;

    private static void runPopupAction(int state) {
        try {
            while (true) {
                switch (state) {
                    case 0:
                        prepareScreen();
                        return;
                    case 1:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        showPopup(3, 13, false);
                        return;
                    case 2:
                        if (isPaymentAvailable()) {
                            ScriptedScene.prevFocus = 0;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int price = 0;
                            switch (screenId) {
                                case 49:
                                case 50:
                                case 51:
                                case 52:
                                    price = optionValues[jumpHeight];
                                    break;
                                case 55:
                                case 56:
                                    price = ScriptedScene.focusIndex + coinSlotIndex() <= 2 ? optionValues[1] : optionValues[0];
                                    writeFlag(349, ScriptedScene.focusIndex + coinSlotIndex(), true);
                                    userSaveDirty = true;
                                    break;
                                default:
                                    break;
                            }
                            blinkTimer = price;
                            animating2 = true;
                            dirty = true;
                        }
                        popState(true, true);
                        return;
                    case 4:
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentAvailable()) {
                            animating2 = false;
                        }
                        if (lastDirection == 7) {
                            animating2 = true;
                        }
                        popState(true, true);
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentAvailable()) {
                            if (returnState != 46) {
                                previousState = currentState;
                                pendingState = 46;
                                sceneTransition = true;
                                exitPending = true;
                                enterPending = true;
                                return;
                            }
                            popState(true, true);
                            return;
                        }
                        return;
                    case 7:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(26, 13, false);
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        addBankroll(-buyIn, true);
                        player.setChips(startingChips);
                        if (player == defaultPlayer) {
                            player.resetForHand();
                        }
                        if (phaseEnabled) {
                            gamePhase = 0;
                            if (currentPhase != gamePhase) {
                                currentPhase = gamePhase;
                            }
                        }
                        popState(true, true);
                        return;
                    case 9:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        if (phaseEnabled) {
                            gamePhase = 10;
                            if (currentPhase != gamePhase) {
                                currentPhase = gamePhase;
                            }
                        }
                        popState(true, true);
                        return;
                    case 10:
                        state = 23;
                        continue;
                    case 11:
                        {
                            wheelPrizeCard = -1;
                            wheelPrizeVehicle = -1;
                            wheelPrizeAvatar = false;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            Thread.sleep(200L);
                            for (int i = 0; i < 25; i++) {
                                actorDone[i] = true;
                            }
                            if (tryPurchase(wheelKind, false)) {
                                spinRequested = true;
                                break;
                            }
                            int amount;
                            switch (wheelKind) {
                                case 2:
                                    amount = 500;
                                    break;
                                case 3:
                                    amount = 2000;
                                    break;
                                default:
                                    amount = 0;
                                    break;
                            }
                            chipsNeeded = amount;
                            showPopup(14, 13, false);
                            return;
                        }
                    case 12:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        for (int i = 0; i < 25; i++) {
                            actorDone[i] = true;
                        }
                        wheelPrizeCard = -1;
                        wheelPrizeVehicle = -1;
                        previousState = currentState;
                        pendingState = 5;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        wheelPrizeAvatar = false;
                        return;
                    case 13:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        lessonIndex++;
                        initialized = false;
                        startLoading(lessonIndex == 3 ? 24 : 23, loadPercents, false);
                        return;
                    case 14:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        startLoading(13, loadPercents, false);
                        return;
                    case 15:
                        if (previousState == 46 && !flagAA) {
                            sceneIndex = Math.max(sceneIndex - 1, 0);
                        }
                        if (returnToRound) {
                            sceneIndex = Math.max(sceneIndex - 1, 0);
                            previousState = currentState;
                            pendingState = 42;
                            sceneTransition = false;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        popState(true, true);
                        return;
                    case 16:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (effectX >= 0) {
                            switch (effectType) {
                                case 7:
                                    {
                                        int count = readShort(effectX + (ScriptedScene.focusIndex << 1));
                                        writeShort(effectX + (ScriptedScene.focusIndex << 1), count + 1);
                                        break;
                                    }
                                default:
                                    writeFlag(effectX, ScriptedScene.focusIndex + ownedFlagOffset, true);
                                    break;
                            }
                            addBankroll(-listPrices[ScriptedScene.focusIndex], false);
                        }
                        rewardPending = false;
                        saveDirty = true;
                        break;
                    case 17:
                    case 18:
                        // Settings: set sound flags
                        soundEnabled = state == 17;
                        configured = state == 17;
                        configured = soundEnabled;
                        popState(true, false);
                        return;
                    case 19:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 43;
                        sceneTransition = false;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 20:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int row = (tradeSetButton - 113) / 5;
                            for (int i = 0; i < 4; i++) {
                                int count = readShort(199 + ((row < 4 ? (row << 2) + i : row % 4 + (i << 2)) << 1));
                                writeShort(199 + ((row < 4 ? (row << 2) + i : row % 4 + (i << 2)) << 1), count - 1);
                                ScriptedScene.setText(79, 153 + (row << 2) + i, String.valueOf(count - 1));
                                ScriptedScene.setText(79, 153 + (row > 4 ? row % 4 + (i << 2) : row + 16 + (i << 2)),
                                        String.valueOf(count - 1));
                            }
                            saveDirty = true;
                            addBankroll(1000, false);
                            break;
                        }
                    case 21:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(0, 8, false);
                        return;
                    case 22:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (gameType == 6) {
                            startLoading(13, loadPercents, false);
                            return;
                        }
                        startLoading(canContinue ? 30 : 5, loadPercents, false);
                        return;
                    case 23:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        switch (previousState) {
                            case 7:
                                sceneIndex = Math.max(sceneIndex - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                return;
                            case 10:
                                sceneIndex = Math.max(sceneIndex - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                resultTimer = 0;
                                resultPage = 1;
                                return;
                            case 42:
                                sceneIndex = Math.max(sceneIndex - 1, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                retryCount = 0;
                                returnToRound = true;
                                return;
                            default:
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                return;
                        }
                    case 24:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int count = readShort(199 + (cardToBuy << 1));
                            writeShort(199 + (cardToBuy << 1), count + 1);
                            addBankroll(-collectionPrices[0], false);
                            saveDirty = true;
                            userSaveDirty = true;
                            break;
                        }
                    case 33:
                        flagAz = true;
                        // fall through
                    case 25:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        menuScreen = -1;
                        startLoading(5, loadPercents, false);
                        return;
                    case 26:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (readInt(258) >= buyIn) {
                            addBankroll(-buyIn, true);
                            previousState = currentState;
                            pendingState = 26;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        chipsNeeded = buyIn;
                        showPopup(15, 0, true);
                        return;
                    case 27:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        startLoading(canContinue ? 30 : 5, loadPercents, false);
                        return;
                    case 30:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            writeFlag(196, ScriptedScene.focusIndex, true);
                            int selected = ScriptedScene.focusIndex;
                            saveData[103] = (byte) selected;
                            refreshTopBar();
                            addBankroll(-costs[ScriptedScene.focusIndex - 1], false);
                            saveDirty = true;
                            userSaveDirty = true;
                            syncHumanSeat();
                            break;
                        }
                    case 31:
                        if (lastDirection == 3) {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            if (findSelectedSlot() >= 0) {
                                writeFlag(349, findSelectedSlot(), false);
                            }
                            lastDirection = Platform.getPaymentState();
                        }
                        popState(true, true);
                        return;
                    case 32:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        // Selling returns half of the slot's value
                        addBankroll(getItemPrice(sellSlot) / 2, false);
                        removeOwnedItem(sellSlot);
                        break;
                    case 34:
                        exitRequested3 = true;
                        popState(true, true);
                        return;
                    case 35:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        popState(true, true);
                        return;
                    case 37:
                        if (soundEnabled) {
                            int sound = 1;
                            playSound(1);
                        }
                        addBankroll(-penaltyAmount, false);
                        saveData[251] = 1;
                        break;
                    default:
                        {
                            rewardPending = false;
                            int sound = popupType == 14 && !isPaymentAvailable() ? 1 : 0;
                            if (soundEnabled) {
                                playSound(sound);
                            }
                            break;
                        }
                }
                popState(true, true);
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void runTableOverScreen(int state) {
        switch (state) {
            case 0:
                {
                    resetAllItems(false);
                    int sound = humanWonHand ? 14 : 13;
                    if (soundEnabled) {
                        playSound(sound);
                    }
                    resetItem(92, 0, 2, true);
                    setFocus(92, 1);
                    renderScreen(8);
                    if (currentPhase == 9 && canContinue) {
                        setTableState(cityIndex, tableInCity, 2);
                        if (tableInCity < 3) {
                            unlockTable(cityIndex, tableInCity + 1);
                        } else if (cityIndex < 7) {
                            noticePending = getTableState(cityIndex + 1, 0) == 0;
                            unlockTable(cityIndex + 1, 0);
                        }
                        saveDirty = true;
                    }
                    return;
                }
            case 2:
                if (isCurrentFocus(92)) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (currentPhase == 9) {
                        if (canContinue) {
                            if (careerWon) {
                                showMessage(GameUtil.getText(1103), true, 3, true, true, 0);
                                return;
                            }
                            startLoading(30, loadPercents, false);
                            return;
                        }
                        startLoading(5, loadPercents, false);
                        return;
                    }
                    if (canContinue) {
                        if (gameType == 4) {
                            startLoading(canContinue ? 30 : 5, loadPercents, false);
                            return;
                        }
                        showPopup(18, 0, true);
                        return;
                    }
                    if (isPaymentAvailable()) {
                        if (isCheatActive()) {
                            if (!hasFewAttempts()) {
                                startLoading(5, loadPercents, false);
                                return;
                            }
                            showPopup(18, 0, true);
                            return;
                        }
                        startLoading(5, loadPercents, false);
                        return;
                    }
                    showPopup(18, 0, true);
                }
                break;
            default:
                break;
        }
    }

    private static void showMessage(String text, boolean toStage, int nextState, boolean flag, boolean ready,
            int softkeys) {
        messageText = text;
        messageNextState = nextState;
        messageRefresh = true;
        messageToStage = toStage;
        messageSoftkeys = softkeys;
        previousState = currentState;
        pendingState = 40;
        sceneTransition = flag;
        if (ready) {
            exitPending = true;
        }
        enterPending = true;
    }

    private static void handleMessageState(int state) {
        switch (state) {
            case 0:
                if (messageText == null) {
                    startLoading(5, loadPercents, false);
                    return;
                }
                refreshAllItems();
                ScriptedScene.setText(27, 1, messageText);
                renderScreen(messageSoftkeys);
                resetItem(27, 0, 4, true);
                setItemState(27, 3);
                setFocus(27, 1);
                if (promptText == null) {
                    promptText = GameUtil.getText(2049);
                    return;
                }
                break;
            case 1:
                if (pendingState != currentState) {
                    messageText = null;
                }
                break;
            case 2:
                if (choiceArmed && focusScreen == 27) {
                    updateItem(27, false);
                }
                if (slotFinished) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (messageToStage) {
                        startLoading(messageNextState, loadPercents, false);
                        return;
                    }
                    int nextState = messageNextState;
                    boolean refresh = messageRefresh;
                    previousState = currentState;
                    pendingState = nextState;
                    sceneTransition = false;
                    exitPending = true;
                    if (refresh) {
                        enterPending = true;
                    }
                    return;
                }
                break;
            case 3:
                // Blinking prompt below the message
                if (messageText != null && promptText != null && isBlinkPhase(1000)) {
                    fonts[0].drawString(GameUtil.currentGraphics, promptText, 120, 278, 3);
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static void showConfirm(int yesState, int noState, String firstText, String secondText) {
        confirmYesState = yesState;
        confirmNoState = noState;
        ScriptedScene.setText(85, 8, secondText);
        ScriptedScene.setText(85, 7, firstText);
        previousState = currentState;
        pendingState = 41;
        sceneTransition = false;
        exitPending = true;
        enterPending = true;
    }

    private static void runResetDataScreen(int state) {
        switch (state) {
            case 0:
                resetAllItems(false);
                resetItem(93, 0, 4, true);
                gamePhase = 0;
                if (currentPhase != gamePhase) {
                    currentPhase = gamePhase;
                }
                return;
            case 2:
                if (currentPhase != gamePhase) {
                    currentPhase = gamePhase;
                }
                switch (currentPhase) {
                    case 0:
                        resetProgress();
                        lastDirection = 0;
                        menuScreen = -1;
                        break;
                    case 1:
                        Platform.resetLoader();
                        Platform.sendRequest(fileNames[languageIndex]);
                        lastDirection = Platform.getPaymentState();
                        break;
                    case 2:
                        writeDefaults(false);
                        flushSave();
                        break;
                    default:
                        refreshTopBar();
                        saveDirty = true;
                        userSaveDirty = true;
                        showMessage(GameUtil.getText(370), false, 12, false, true, 0);
                        break;
                }
                gamePhase++;
                break;
            default:
                break;
        }
    }

    // the data reset drops what the old progress still holds outside the save: pending award popups, the card back
    private static void resetProgress() {
        clearPendingTrophies();
        cardBack = 0;
    }

    private static void handleInfoState(int state) {
        switch (state) {
            case 0:
                {
                    resetAllItems(false);
                    resetItem(99, 0, 4, true);
                    ScriptedScene.selectItem(99, 4);
                    String title;
                    if (!showGameInfo) {
                        title = GameUtil.format(GameUtil.getText(ScriptedScene.textId), languageCodes[languageIndex]);
                    } else {
                        title = GameUtil.format(GameUtil.getText(2674), languageCodes[languageIndex]);
                    }
                    ScriptedScene.setText(99, 4, title);
                    if (!readFlag(350, 0)) {
                        writeFlag(350, 0, true);
                    }
                    fonts[0].resetLayout();
                    StringBuffer buffer = new StringBuffer();
                    if (showGameInfo) {
                        for (int id = 2688; id <= 2699; id++) {
                            if (id == 2691 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2700) + "\n\n");
                            } else if (id == 2696 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2701) + "\n\n");
                            } else if (id == 2697 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2702) + "\n\n");
                            } else {
                                buffer.append(GameUtil.getText(id) + "\n\n");
                            }
                        }
                    } else {
                        String info;
                        if ((info = getCashLabel()).endsWith(" ")) {
                            int id = "http_2d".equals(getActiveLabel()) ? 2663 : 2658;
                            int lastId = "http_2d".equals(getActiveLabel()) ? 2667 : 2662;
                            for (; id <= lastId && (id != lastId || languageCodes[languageIndex] != 11
                                    && languageCodes[languageIndex] != 10); id++) {
                                if (id != lastId) {
                                    if (id != 2666 && id != 2661) {
                                        buffer.append(GameUtil.getText(id) + "\n\n");
                                    } else {
                                        buffer.append(GameUtil.getText(id));
                                    }
                                } else if (getCoinLabel() != null && !" ".equals(getCoinLabel())) {
                                    buffer.append("\n\n" + getFormattedText(id, " " + getCoinLabel()));
                                }
                            }
                        } else {
                            buffer.append(info);
                        }
                    }
                    String text = buffer.toString();
                    ScriptedScene.setText(99, 13, text);
                    ScriptedScene.selectItem(99, 13);
                    int textHeight = fonts[0].wrapText(text, ScriptedScene.width, false)[0]
                            * (fonts[0].getHeight() + fonts[0].getLineGap());
                    ScriptedScene.selectItem(99, 12);
                    // Text taller than its area gets a scrollbar
                    if (scrollable = textHeight > ScriptedScene.height) {
                        int top = -ScriptedScene.offsetY;
                        int bottom = -(ScriptedScene.offsetY + ScriptedScene.height - textHeight);
                        int start = top;
                        ScriptedScene.selectItem(99, 11);
                        int margin = packSprites[ScriptedScene.spriteId].getMargin(ScriptedScene.spriteFrame);
                        sliderScreen = 99;
                        sliderItem = 6;
                        ScriptedScene.selectItem(sliderScreen, sliderItem);
                        int areaY = ScriptedScene.offsetY;
                        sliderTrackLength = ScriptedScene.height - (margin << 1);
                        sliderTrackStart = areaY + margin;
                        sliderMin = start;
                        sliderMax = bottom;
                        sliderValue = start;
                        sliderStep = 3;
                        sliderVertical = true;
                        refreshSlider();
                    }
                    ScriptedScene.setItemVisible(99, 3, scrollable);
                    ScriptedScene.setItemVisible(99, 11, scrollable);
                    ScriptedScene.setOffsetX(99, 13, textOffsetX);
                    ScriptedScene.setOffsetY(99, 13, textOffsetY);
                    return;
                }
            case 1:
                sliderItem = -1;
                resetAllItems(false);
                sliderValue = 0;
                knobPosition = 0;
                break;
            case 2:
                if (GameUtil.isKeyPressed(19)) {
                    if (soundEnabled) {
                        playSound(0);
                    }
                    popState(true, true);
                    return;
                }
                if (scrollable) {
                    handleSliderKeys();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static int coinSlotIndex() {
        if (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) {
            return 0;
        }
        return 3;
    }

    private static RuntimeException rethrow(Throwable thrown) {
        return new RuntimeException(thrown.toString());
    }

      private static int[] valueTable;
      private static int[] indexTable;
      private static boolean initialized = false;
      private static boolean started = false;
      private static int frameCount;
      private static boolean enabled;
      private static String titleText;
      private static boolean confirmed;
      private static boolean cancelled;
      private static int[] keyMap;
      private static int[] offsets;
      private static boolean muted;
      private static boolean coinReady;
      private static boolean cursorShown;
      private static int savedIndex;
      private static int[] enemyTypes;
      private static int[] cellFlags;
      private static int[] colCounts;
      private static String[] itemTexts;
      private static String[] buttonNames;
      private static int[] itemCodes;
      private static int[] enabledMarks;
      private static int[] colY;
      private static boolean menuFocused;
      private static int shopListScroll;
      private static int[] layoutTable;
      private static byte[] resourceData;

      private static final void setupCoinScreen() {
            ScriptedScene.setItemVisible(55, 2, itemCount2 > 0);
            ScriptedScene.setItemVisible(55, 1, itemCount2 > 0);
            ScriptedScene.setItemVisible(55, 3, itemCount2 > 0);
            if (itemCount2 == 0) return;
            boolean bothCoins;
            bothCoins = hasNonBlankLabel(2, "Coin") && itemLabels[1] != null &&
                             hasNonBlankLabel(3, "Coin") && itemLabels[2] != null;
            
            cursorShown = false;
            String[] coinLabels = new String[2];
            optionValues = new int[2];
            if (!bothCoins) {
                  if (hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) {
                        coinLabels[0] = itemLabels[1];
                        optionValues[0] = 2;
                        coinLabels[1] = itemLabels[1];
                        optionValues[1] = 2;
                        cursorShown = true;
                  }
                  if (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) {
                        coinLabels[0] = itemLabels[2];
                        optionValues[0] = 3;
                        coinLabels[1] = itemLabels[2];
                        optionValues[1] = 3;
                        cursorShown = true;
                  }
            } else {
                  coinLabels[0] = itemLabels[1];
                  optionValues[0] = 2;
                  coinLabels[1] = itemLabels[2];
                  optionValues[1] = 3;
                  cursorShown = true;
            }
            
            int firstSlot = coinSlotIndex();
            int firstCode = firstSlot + 2600;
            int lastCode = 2607;
            // with only the third coin label set, the last five codes are left out
            int trimmed = (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) ? 
                              ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) ? 0 : 5) : 0;
            enemyTypes = new int[lastCode - trimmed - firstCode + 1];
            cellFlags = new int[lastCode - trimmed - firstCode + 1];
            colCounts = new int[lastCode - trimmed - firstCode + 1];
            itemTexts = new String[lastCode - trimmed - firstCode + 1];
            itemCodes = new int[lastCode - trimmed - firstCode + 1];
            buttonNames = new String[lastCode - trimmed - firstCode + 1];
            
            int i = 0;
            while (i < cellFlags.length) {
                  cellFlags[i] = !isItemDone(i + firstSlot) ? 1 : 0;
                  ++i;
            }
            
            i = 0;
            while (i < enemyTypes.length) {
                  enemyTypes[i] = firstSlot + i;
                  itemTexts[i] = readFlag(347, i + firstSlot) ? (isItemDone(i + firstSlot) ? GameUtil.getText(2655) : GameUtil.getText(2582)) : (i + firstSlot <= 2 ? coinLabels[1] : coinLabels[0]);
                  buttonNames[i] = readFlag(347, i + firstSlot) ? (isItemDone(i + firstSlot) ? GameUtil.getText(2655) : GameUtil.getText(2582)) : (i + firstSlot <= 2 ? coinLabels[1] : coinLabels[0]);
                  itemCodes[i] = 2600 + firstSlot + i;
                  ++i;
            }
            
            ScriptedScene.startList(screenId, 0, 44, 1, 6, false);
            colY = colCounts;
            enabledMarks = cellFlags;
            ScriptedScene.addListItems(4, 5, enabledMarks);
            ScriptedScene.addListItems(4, 7, colY);
            ScriptedScene.addListItems(7, 2, itemCodes);
            ScriptedScene.addListItems(2, 0, enemyTypes);
            ScriptedScene.addListItems(3, 6, itemTexts);
            ScriptedScene.addListItems(5, 6, buttonNames);
            
            focusWithScroll(jumpHeight, false, savedIndex);
            
            if (cursorShown) {
                  int halfWidth = packSprites[8].getWidth(78) / 2;
                  int row = 55;
                  int col = 3;
                  sliderScreen = row;
                  sliderItem = col;
                  ScriptedScene.selectItem(row, col);
                  sliderTrackLength = ScriptedScene.width - (halfWidth << 1);
                  sliderTrackStart = ScriptedScene.offsetX + halfWidth;
                  sliderMin = 0;
                  sliderMax = -ScriptedScene.scrollMin;
                  sliderValue = -ScriptedScene.scrollOffset;
                  sliderStep = 1;
                  sliderVertical = false;
                  refreshSlider();
            }
            
            int paymentMode = ((lastDirection == 2) | (lastDirection == 8) ? 1 : 0);
            ScriptedScene.setItemVisible(54, 2, (paymentMode != 0) & hasPaymentOption());
            ScriptedScene.setItemVisible(54, 3, (paymentMode != 0) & hasPaymentOption());
            ScriptedScene.setItemVisible(54, 1, hasPaymentOption());
      }

      private static boolean hasPaymentOption() {
            return paymentEnabled | gripRight;
      }

      private static boolean isPaymentAvailable() {
            return hasPaymentOption();
      }

      private static void onStageChanged(int stage) {
            switch (stage) {
                  case 1: {
                        sliderItem = -1;
                        slotCounts = null;
                        cellHeights = null;
                        colY = null;
                        enabledMarks = null;
                        enemyTypes = null;
                        cellFlags = null;
                        colCounts = null;
                        String[] texts;
                        if (itemTexts != null && (texts = itemTexts) != null) {
                              int i = 0;
                              while (i < texts.length) {
                                    texts[i] = null;
                                    ++i;
                              }
                        }
                        String[] names;
                        if (buttonNames != null && (names = buttonNames) != null) {
                              int i = 0;
                              while (i < names.length) {
                                    names[i] = null;
                                    ++i;
                              }
                        }
                        buttonNames = null;
                        itemTexts = null;
                        itemCodes = null;
                        break;
                  }
                  case 3: {
                        break;
                  }
                  case 0: {
                        ScriptedScene.focusSetThisTick = false;
                        loadPaymentLabels();
                        resetAllItems(false);
                        resetItem(84, 0, 4, true);
                        resetItem(47, 0, 4, true);
                        debugEnabled = true;
                        ScriptedScene.focusIndex = -1;
                        menuFocused = false;
                        ScriptedScene.setItemVisible(47, 4, screenId != 55 && screenId != 56 && coinReady);
                        resetItem(screenId, 0, 4, true);
                        resetItem(cursorY, 0, 4, true);
                        ScriptedScene.setTextId(47, 6, (screenId == 55 ? 1 : 0) != 0 || (screenId == 56 ? 1 : 0) != 0 ? 2599 : 2531);
                        ScriptedScene.focusIndex = -1;
                        ScriptedScene.pendingFocus = -1;
                        ScriptedScene.lastFocus2 = -1;
                        ScriptedScene.listValueCount = 0;
                        if (screenId == 55 || screenId == 56) {
                              ScriptedScene.setSpriteId(44, 2, 27);
                              if (hasPaymentOption()) {
                                    setupCoinScreen();
                                    setFocusIndex(jumpHeight >= 0 ? jumpHeight : 0);
                              }
                              break;
                        }
                        ScriptedScene.setSpriteId(44, 2, 17);
                        if (hasPaymentOption()) {
                              int count = 0;
                              optionValues = new int[itemCount2];
                              slotCounts = new int[itemCount2];
                              cellHeights = new int[itemCount2];
                              int label = 0;
                              while (label < itemLabels.length) {
                                    if (itemLabels[label] != null && !" ".equals(itemLabels[label]) && !"".equals(itemLabels[label])) {
                                          optionValues[count] = label + 1;
                                          slotCounts[count] = count + 0 * itemCount2;
                                          cellHeights[count] = count + 2 * itemCount2;
                                          ++count;
                                    }
                                    ++label;
                              }
                              int slot = 0;
                              while (slot < itemCount2) {
                                    ScriptedScene.setSpriteFrame(screenId, slot + 1 * itemCount2, optionValues[slot] - 1 + 0);
                                    ScriptedScene.setText(screenId, slot + 4 * itemCount2, getFormattedText(2715 + optionValues[slot] - 1, formatNumber(slotPrices[optionValues[slot] - 1], false, 10000)));
                                    ScriptedScene.setText(screenId, slot + 3 * itemCount2, itemLabels[optionValues[slot] - 1]);
                                    ++slot;
                              }
                              int paymentMode = ((lastDirection == 2) | (lastDirection == 8) ? 1 : 0);
                              ScriptedScene.setItemVisible(53, 2, (paymentMode != 0) & hasPaymentOption());
                              ScriptedScene.setItemVisible(53, 3, (paymentMode != 0) & hasPaymentOption());
                              ScriptedScene.setItemVisible(53, 1, hasPaymentOption());
                        }
                        setFocus(screenId, 0);
                        break;
                  }
                  case 2: {
                        int key = GameUtil.getPressedKey();
                        if (!transitionOnKey(key)) {
                              if (key == 19) {
                                    focusScreen = 47;
                                    focusItem = 3;
                                    choiceArmed = true;
                                    int screen = highlightScreen;
                                    int item = highlightItem;
                                    int target = screen;
                                    if (screen != -1) {
                                          ScriptedScene.setItemFocused(target, item, false);
                                    }
                              }
                              if (debugEnabled) {
                                    if ((screenId == 55 || screenId == 56) & coinReady) {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      debugEnabled = false;
                                                      jumpHeight = ScriptedScene.focusIndex;
                                                      ScriptedScene.focusIndex = -1;
                                                      setFocus(54, 1);
                                                      break;
                                                }
                                                case 12:
                                                case 4: {
                                                      moveFocusDirection(4, true);
                                                      break;
                                                }
                                                case 3:
                                                case 10: {
                                                      moveFocusDirection(3, true);
                                                }
                                          }
                                    } else {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      int screen = highlightScreen;
                                                      int item = highlightItem;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                      if (focusItem < itemCount2 - 1) {
                                                            setFocus(screenId, focusItem + 1);
                                                            break;
                                                      }
                                                      setFocus(cursorY, 1);
                                                      debugEnabled = false;
                                                      break;
                                                }
                                                case 1:
                                                case 8: {
                                                      if (focusItem > 0) {
                                                            int screen = highlightScreen;
                                                            int item = highlightItem;
                                                            int target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.setItemFocused(target, item, false);
                                                            }
                                                            setFocus(screenId, focusItem - 1);
                                                            break;
                                                      }
                                                      if (!ScriptedScene.isItemShown(47, 4)) break;
                                                      int screen = highlightScreen;
                                                      int item = highlightItem;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                      setFocus(47, 4);
                                                      debugEnabled = false;
                                                      menuFocused = true;
                                                      break;
                                                }
                                                case 11:
                                                case 5: {
                                                      System.gc();
                                                      System.gc();
                                                      try {
                                                            Thread.sleep(400L);
                                                      } catch (Exception e) {}
                                                      choiceArmed = true;
                                                      int screen = highlightScreen;
                                                      int item = highlightItem;
                                                      int target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                }
                                          }
                                    }
                              } else {
                                    int target;
                                    int item;
                                    int screen;
                                    if (key == 5 || key == 11) {
                                          choiceArmed = true;
                                          screen = highlightScreen;
                                          item = highlightItem;
                                          target = screen;
                                          if (screen != -1) {
                                                ScriptedScene.setItemFocused(target, item, false);
                                          }
                                    }
                                    if (menuFocused) {
                                          if (key == 2 | key == 14) {
                                                menuFocused = false;
                                                screen = highlightScreen;
                                                item = highlightItem;
                                                target = screen;
                                                if (screen != -1) {
                                                      ScriptedScene.setItemFocused(target, item, false);
                                                }
                                                if (itemCount2 > 0) {
                                                      debugEnabled = true;
                                                      setFocus(screenId, 0);
                                                } else {
                                                      setFocus(cursorY, 1);
                                                }
                                          }
                                    } else {
                                          switch (key) {
                                                case 14:
                                                case 2: {
                                                      if (focusItem < 2 && ((lastDirection == 2) | (lastDirection == 8)) && hasPaymentOption()) {
                                                            screen = highlightScreen;
                                                            item = highlightItem;
                                                            target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.setItemFocused(target, item, false);
                                                            }
                                                            setFocus(focusScreen, focusItem + 1);
                                                            break;
                                                      }
                                                      break;
                                                }
                                                case 4:
                                                case 12: {
                                                      if (focusItem != 2) break;
                                                      screen = highlightScreen;
                                                      item = highlightItem;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                      setFocus(focusScreen, 3);
                                                      break;
                                                }
                                                case 8:
                                                case 1: {
                                                      if (focusItem != 1) {
                                                            if (focusItem <= 1) break;
                                                            screen = highlightScreen;
                                                            item = highlightItem;
                                                            target = screen;
                                                            if (screen != -1) {
                                                                  ScriptedScene.setItemFocused(target, item, false);
                                                            }
                                                            setFocus(focusScreen, 1);
                                                            break;
                                                      }
                                                      screen = highlightScreen;
                                                      item = highlightItem;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                      debugEnabled = true;
                                                      if (screenId == 55 || screenId == 56) {
                                                            setFocusIndex(jumpHeight);
                                                            break;
                                                      }
                                                      setFocus(screenId, 0 + itemCount2 - 1);
                                                      break;
                                                }
                                                case 10:
                                                case 3: {
                                                      if (focusItem != 3) break;
                                                      screen = highlightScreen;
                                                      item = highlightItem;
                                                      target = screen;
                                                      if (screen != -1) {
                                                            ScriptedScene.setItemFocused(target, item, false);
                                                      }
                                                      setFocus(focusScreen, 2);
                                                }
                                          }
                                    }
                              }
                              if ((screenId == 55 || screenId == 56) && hasPaymentOption() && itemCount2 != 0 && updateListFocus()) {
                                    sliderValue = -ScriptedScene.scrollOffset;
                                    if (cursorShown) {
                                          refreshSlider();
                                    }
                                    savedIndex = ScriptedScene.scrollOffset;
                              }
                              if (exitRequested3) {
                                    startNewRound();
                              }
                              if (lastDirection == 9) {
                                    lastDirection = Platform.getPaymentState();
                              }
                              if (lastDirection == 1 && (lastDirection = Platform.getPaymentState()) != 1) {
                                    animating2 = true;
                              }
                              if (hasPaymentOption()) {
                                    handleCursorInput();
                              }
                              if (getFocusValue(47) == 4) {
                                    if (soundEnabled) {
                                          playSound(1);
                                    }
                                    jumpHeight = 0;
                                    shopListScroll = 1;
                                    savedIndex = 1;
                                    if ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null &&
                                             hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) ||
                                              (hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) || 
                                              (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null)) {
                                          screenId = 55;
                                    }
                                    cursorY = 54;
                                    previousState = currentState;
                                    pendingState = currentState;
                                    sceneTransition = false;
                                    exitPending = true;
                                    enterPending = true;
                              }
                              switch (getFocusValue(47)) {
                                    case 3: {
                                          if (!wheelSpinning && soundEnabled) {
                                                playSound(0);
                                          }
                                          if (screenId == 55 || screenId == 56) {
                                                ScriptedScene.focusIndex = 0;
                                                jumpHeight = 0;
                                                savedIndex = 1;
                                                screenId = 49 + (itemCount2 - 1);
                                                cursorY = 53;
                                                previousState = currentState;
                                                pendingState = currentState;
                                                sceneTransition = false;
                                                exitPending = true;
                                                enterPending = true;
                                                break;
                                          }
                                          popState(true, true);
                                    }
                              }
                              switch (getFocusValue(cursorY)) {
                                    case 1: {
                                          explosionTimer = 2;
                                          break;
                                    }
                                    case 2: {
                                          explosionTimer = 0;
                                          break;
                                    }
                                    case 3: {
                                          explosionTimer = 1;
                                    }
                              }
                              if (screenId != 55 && screenId != 56) {
                                    switch (getFocusValue(screenId)) {
                                          case 0: 
                                          case 1: 
                                          case 2: 
                                          case 3: {
                                                pendingAction = getFocusValue(screenId);
                                                ScriptedScene.setItemFocused(screenId, cellHeights[jumpHeight], true);
                                          }
                                    }
                              }
                              applyPendingActions();
                        }
                        break;
                  }
            }
      }

      private static void applyPendingActions() {
            boolean directPurchase;
            int i;
            if (!(screenId == 55 | screenId == 56)) {
                  if (focusScreen == screenId) {
                        switch (focusItem) {
                              case 3: 
                              case 2: 
                              case 1: 
                              case 0: {
                                    i = 0;
                                    while (i < itemCount2) {
                                          ScriptedScene.setItemFocused(screenId, i + 2 * itemCount2, false);
                                          ++i;
                                    }
                                    i = 0;
                                    while (i < itemCount2) {
                                          ScriptedScene.selectItem(screenId, i + 0 * itemCount2);
                                          if (ScriptedScene.itemFocused) {
                                                ScriptedScene.setItemFocused(screenId, cellHeights[i], true);
                                                break;
                                          }
                                          ++i;
                                    }
                              }
                        }
                  } else {
                        i = 0;
                        while (i < itemCount2) {
                              ScriptedScene.setItemFocused(screenId, i + 2 * itemCount2, false);
                              ++i;
                        }
                  }
            }
            if (pendingAction != -1) {
                  directPurchase = (lastDirection != 1) & (lastDirection != 2) & (lastDirection != 8);
                  if (directPurchase) {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        jumpHeight = pendingAction;
                        prepareSelection();
                        handleState(true);
                  } else {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        jumpHeight = pendingAction;
                        showMessage(lastDirection == 1 ? GameUtil.getText(2657) : GameUtil.getText(2651), false, 0, true, false, 13);
                  }
                  pendingAction = -1;
            }
            if (explosionTimer == -1) return;
            switch (explosionTimer) {
                  case 2: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        showGameInfo = false;
                        previousState = currentState;
                        pendingState = 45;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                  }
                  case 0: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 46;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        break;
                  }
                  case 1: {
                        if (soundEnabled) {
                              playSound(1);
                        }
                        showPopup(26, 13, true);
                  }
            }
            explosionTimer = -1;
      }

      private static boolean hasNonBlankLabel(int slot, String name) {
            return Platform.getEntry(slot, name) != null && !Platform.getEntry(slot, name).equals("") && !Platform.getEntry(slot, name).equals(" ");
      }

      private static void loadPaymentLabels() {
            int i;
            if (hasPaymentOption() && ((lastDirection == 0) | (lastDirection == -1))) {
                  handleState(true);
            }
            itemLabels = new String[4];
            itemLabels[0] = Platform.getEntry(1, "Cash");
            itemLabels[1] = Platform.getEntry(2, "Cash");
            itemLabels[2] = Platform.getEntry(3, "Cash");
            itemLabels[3] = Platform.getEntry(4, "Cash");
            itemCount2 = 0;
            i = 0;
            while (i < itemLabels.length) {
                  if (itemLabels[i] != null && !" ".equals(itemLabels[i]) && !"".equals(itemLabels[i])) {
                        ++itemCount2;
                  }
                  if (itemLabels[i] == null || " ".equals(itemLabels[i]) || "".equals(itemLabels[i])) {
                        itemLabels[i] = null;
                  }
                  ++i;
            }
            if (screenId == -1) {
                  screenId = 49 + (itemCount2 - 1);
            }
            if (cursorY == -1) {
                  cursorY = 53;
            }
            if ((hasNonBlankLabel(2, "Coin") && itemLabels[1] != null) || (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null)) {
                  coinReady = true;
            } else {
                  coinReady = false;
            }
      }

      private static void startNewRound() {
            Platform.startPurchase();
            animating2 = false;
            lastDirection = 1;
            canUndo = true;
            exitRequested3 = false;
            confirmTextId = findSelectedSlot() == -1 ? 2067 : 2638;
            showPopup(2, 13, true);
      }

      private static final void handleCursorInput() {
            if (ScriptedScene.focusSetThisTick) {
                  if (screenId == 55 || screenId == 56) {
                        if (isItemDone(ScriptedScene.focusIndex)) {
                              enabledMarks[ScriptedScene.focusIndex] = 0;
                        } else if (debugEnabled) {
                              enabledMarks[ScriptedScene.focusIndex] = 1;
                        }
                  }
                  if (!ScriptedScene.focusSetThisTick || ScriptedScene.focusIndex != ScriptedScene.prevFocus) {
                        if (soundEnabled) {
                              playSound(1);
                        }
                  } else {
                        switch (screenId) {
                              case 55: 
                              case 56: {
                                    if (isItemDone(ScriptedScene.focusIndex + coinSlotIndex())) break;
                                    if (readFlag(347, ScriptedScene.focusIndex + coinSlotIndex())) {
                                          if (soundEnabled) {
                                                playSound(1);
                                          }
                                          markItemDone(ScriptedScene.focusIndex + coinSlotIndex());
                                          jumpHeight = ScriptedScene.focusIndex + coinSlotIndex();
                                          break;
                                    }
                                    if ((lastDirection == 1) | (lastDirection == 2) | (lastDirection == 8)) {
                                          if (soundEnabled) {
                                                playSound(1);
                                          }
                                          jumpHeight = ScriptedScene.focusIndex + coinSlotIndex();
                                          showMessage(lastDirection == 1 ? GameUtil.getText(2657) : GameUtil.getText(2651), false, 0, true, false, 13);
                                          break;
                                    }
                                    jumpHeight = ScriptedScene.focusIndex + coinSlotIndex();
                                    prepareSelection();
                                    handleState(true);
                              }
                        }
                  }
            } else if (colY != null) {
                  fillZeroInts(colY);
                  if (ScriptedScene.pendingFocus != -1) {
                        colY[ScriptedScene.pendingFocus] = 1;
                  }
            }
            if (hasPaymentOption() && animating2) {
                  animating2 = false;
                  handleState(lastDirection != 3);
            }
      }

      private static void prepareSelection() {
            ScriptedScene.prevFocus = 0;
            int option = 0;
            switch (screenId) {
                  case 49: 
                  case 50: 
                  case 51: 
                  case 52: {
                        option = optionValues[jumpHeight];
                        break;
                  }
                  case 55: 
                  case 56: {
                        option = ScriptedScene.focusIndex + coinSlotIndex() <= 2 ? optionValues[1] : optionValues[0];
                        writeFlag(349, ScriptedScene.focusIndex + coinSlotIndex(), true);
                        userSaveDirty = true;
                  }
            }
            blinkTimer = option;
            dirty = true;
      }

      // slots up to 2 are recorded in save byte 103, the others in save byte 198
      private static boolean isItemDone(int slot) {
            boolean done;
            if (slot <= 2) {
                  done = saveData[103] == slot + 16;
                  return done;
            }
            done = saveData[198] == 5 - slot + 2602 - 2600;
            return done;
      }

      private static void markItemDone(int slot) {
            if (slot <= 2) {
                  saveData[103] = (byte)(slot + 16);
                  refreshTopBar();
                  saveDirty = true;
                  syncHumanSeat();
            } else {
                  saveData[198] = (byte)(5 - slot + 2602 - 2600);
                  userSaveDirty = true;
                  if (!atTable) {
                        cardBack = saveData[198];
                  }
            }
            showMessage(formatLookup(2637, slot + 2600), false, 0, true, true, 13);
      }

 
    private static boolean debugMenuUnlocked;
    private static boolean flagN;
    private static int shopFocusRow;
    private static int[] jewelryFrames;
    private static int[] jewelryButtonShown;
    private static int[] jewelryButtonFocused;
    private static String[] jewelryPriceLabels;
    private static int[] jewelryNameIds;
    private static int[] avatarFrames;
    private static int[] avatarButtonShown;
    private static int[] avatarButtonFocused;
    private static String[] avatarPriceLabels;
    private static int[] avatarNameIds;
    private static int[] cardFrames;
    private static int[] cardButtonShown;
    private static int[] cardButtonFocused;
    private static String[] cardPriceLabels;
    private static int[] cardNameIds;
    private static int[] vehicleFrames;
    private static int[] vehicleButtonShown;
    private static int[] vehicleButtonFocused;
    private static String[] vehiclePriceLabels;
    private static int[] vehicleNameIds;
    private static int[] propertyFrames;
    private static int[] propertyButtonShown;
    private static int[] propertyButtonFocused;
    private static String[] propertyPriceLabels;
    private static int[] propertyNameIds;
    private static int[] listButtonShown;
    private static int[] listButtonFocused;
    private static int[] listFrames;
    private static int shopLastFocus;
    private static int[][] rowPositions;
    private static String[] entryLabels;
    private static byte[] audioBuffer;
    public static int bestScore2;

    private static final void handleState(boolean moveToNext) {
        if (moveToNext) {
            boolean eligible = false;
            if (lastDirection != 7) {
                eligible = true;
            }
            if (eligible & (lastDirection != 2)) {
                lastDirection = Platform.getPaymentState();
            }
        }
        switch (lastDirection) {
            case 0:
                try {
                    Platform.sendRequest(fileNames[languageIndex]);
                } catch (Exception exception) {}
                lastDirection = Platform.getPaymentState();
                return;
            case 1:
                showPopup(2, 13, true);
                return;
            case 2:
                if (!"http_2d".equals(getActiveLabel())) {
                    writeFlag(239, 0, true);
                    saveDirty = true;
                }
                showPopup(3, 13, true);
                return;
            case 3:
                showPopup(22, 13, true);
                Platform.sendRequest(fileNames[languageIndex]);
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                resetCashState();
                return;
            case 7:
                if (soundEnabled) {
                    playSound(1);
                }
                confirmSelection();
                showPopup(4, 13, true);
                return;
            case 8:
                showPopup(22, 13, true);
                return;
            case 9:
                showPopup(2, 13, true);
                return;
            case 10:
                resetCashState();
                return;
            case 11:
                if (!"http_2d".equals(getActiveLabel())) {
                    lastDirection = Platform.getPaymentState();
                    showPopup(2, 13, true);
                    return;
                }
                resetCashState();
                return;
            case 12:
                if (!"http_2d".equals(getActiveLabel())) {
                    writeFlag(239, 0, true);
                    saveDirty = true;
                }
                break;
            default:
                break;
        }
    }

    private static String getCashLabel() {
        String name = " ";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                name = Platform.getName(i + 1);
            }
        }
        if (name == null || "".equals(name)) {
            return " ";
        }
        return name;
    }

    private static String getCoinLabel() {
        String name = " ";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                name = Platform.getAltName(i + 1);
            }
        }
        if (name == null || "".equals(name)) {
            return " ";
        }
        return name;
    }

    private static String getActiveLabel() {
        String id = "";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                id = Platform.getKind(i + 1);
            }
        }
        return id;
    }

    private static void resetCashState() {
        if (dirty) {
            if (screenId == 55 || screenId == 56) {
                Platform.applyAmount(blinkTimer, "Coin");
            } else {
                Platform.applyAmount(blinkTimer, "Cash");
            }
            dirty = false;
            handleState(true);
        } else if (screenId == 55 || screenId == 56) {
            showPopup(24, 13, true);
        } else {
            showPopup(1, 13, true);
        }
    }

    private static void confirmSelection() {
        if (findSelectedSlot() == -1) {
            selectedSlot = Platform.getSelectedIndex();
            confirmTextId = 2067;
            addBankroll(slotPrices[selectedSlot - 1], false);
        } else {
            selectedSlot = findSelectedSlot();
            writeFlag(347, selectedSlot, true);
            writeFlag(349, selectedSlot, false);
            userSaveDirty = true;
            markItemDone(selectedSlot);
            confirmTextId = 2638;
        }
        Platform.sendRequest(fileNames[languageIndex]);
        lastDirection = 6;
    }

    private static void runShopScreen(int phase) {
        if (phase == 0) {
            avatarButtonShown = new int[14];
            avatarButtonFocused = new int[14];
            avatarFrames = new int[14];
            avatarPriceLabels = new String[14];
            avatarNameIds = new int[14];
            for (int i = 0; i < 14; i++) {
                avatarNameIds[i] = i + 2534;
                avatarFrames[i] = i + 12 + 26;
                avatarPriceLabels[i] = formatNumber(costs[i], true, Integer.MAX_VALUE);
            }
            vehicleButtonShown = new int[8];
            vehicleButtonFocused = new int[8];
            vehicleFrames = new int[8];
            vehiclePriceLabels = new String[8];
            vehicleNameIds = new int[8];
            for (int i = 0; i < 8; i++) {
                vehicleFrames[i] = i + 4 + 4;
                vehicleNameIds[i] = i + 2174;
                vehiclePriceLabels[i] = formatNumber(shopTab4Prices[i], true, Integer.MAX_VALUE);
            }
            jewelryButtonShown = new int[8];
            jewelryButtonFocused = new int[8];
            jewelryFrames = new int[8];
            jewelryPriceLabels = new String[8];
            jewelryNameIds = new int[8];
            for (int i = 0; i < 8; i++) {
                jewelryFrames[i] = i;
                jewelryNameIds[i] = i + 2166;
                jewelryPriceLabels[i] = formatNumber(shopTab3Prices[i], true, Integer.MAX_VALUE);
            }
            propertyButtonShown = new int[8];
            propertyFrames = new int[8];
            propertyPriceLabels = new String[8];
            propertyNameIds = new int[8];
            propertyButtonFocused = new int[8];
            for (int i = 0; i < 8; i++) {
                propertyFrames[i] = i + 8 + 8;
                propertyNameIds[i] = i + 2182;
                propertyPriceLabels[i] = formatNumber(shopTab5Prices[i], true, Integer.MAX_VALUE);
            }
            cardButtonShown = new int[16];
            cardButtonFocused = new int[16];
            cardFrames = new int[16];
            cardPriceLabels = new String[16];
            cardNameIds = new int[16];
            for (int i = 0; i < 16; i++) {
                cardFrames[i] = i;
                cardNameIds[i] = i + 2190;
                cardPriceLabels[i] = formatNumber(collectionPrices[i], true, Integer.MAX_VALUE);
            }
            resetAllItems(false);
            resetItem(84, 0, 4, true);
            setItemVisible(84, 7, false);
            resetItem(43, 0, 4, true);
            // remember the original row positions once, they are reused when scrolling
            if (rowPositions == null) {
                rowPositions = new int[minVisibleRows][2];
                for (int row = 0; row < minVisibleRows; row++) {
                    selectItem(43, firstLevel + row);
                    rowPositions[row][0] = offsetX;
                    rowPositions[row][1] = offsetY;
                }
            }
            setFocus(43, effectType);
            debugEnabled = false;
            shopFocusRow = 0;
            shopListScroll = 1;
            showShopTab(effectType);
            updateShopSelection();
        } else if (phase == 1) {
            setItemVisible(84, 7, true);
            cardButtonShown = null;
            cardButtonFocused = null;
            cardFrames = null;
            cardNameIds = null;
            propertyButtonShown = null;
            propertyButtonFocused = null;
            propertyFrames = null;
            propertyNameIds = null;
            jewelryButtonShown = null;
            jewelryButtonFocused = null;
            jewelryFrames = null;
            jewelryNameIds = null;
            vehicleButtonShown = null;
            vehicleButtonFocused = null;
            vehicleFrames = null;
            vehicleNameIds = null;
            avatarButtonShown = null;
            avatarButtonFocused = null;
            avatarFrames = null;
            avatarNameIds = null;
            if (avatarPriceLabels != null) {
                for (int i = 0; i < avatarPriceLabels.length; i++) {
                    avatarPriceLabels[i] = null;
                }
            }
            if (jewelryPriceLabels != null) {
                for (int i = 0; i < jewelryPriceLabels.length; i++) {
                    jewelryPriceLabels[i] = null;
                }
            }
            if (vehiclePriceLabels != null) {
                for (int i = 0; i < vehiclePriceLabels.length; i++) {
                    vehiclePriceLabels[i] = null;
                }
            }
            if (propertyPriceLabels != null) {
                for (int i = 0; i < propertyPriceLabels.length; i++) {
                    propertyPriceLabels[i] = null;
                }
            }
            if (cardPriceLabels != null) {
                for (int i = 0; i < cardPriceLabels.length; i++) {
                    cardPriceLabels[i] = null;
                }
            }
            avatarPriceLabels = null;
            jewelryPriceLabels = null;
            vehiclePriceLabels = null;
            propertyPriceLabels = null;
            cardPriceLabels = null;
        } else if (phase == 2) {
            if (focusScreen == 43 && choiceArmed) {
                switch (focusItem) {
                    case 14:
                        if (!wheelSpinning && soundEnabled) {
                            playSound(0);
                        }
                        popState(true, true);
                        shopFocusRow = 0;
                        focusIndex = 0;
                        shopListScroll = 1;
                        break;
                    case 20:
                        break;
                    default:
                        finished = false;
                        shopFocusRow = 0;
                        shopListScroll = 1;
                        if (soundEnabled) {
                            playSound(9);
                        }
                        showShopTab(focusItem);
                        invalidateScreen();
                        break;
                }
            }
            updateShopSelection();
            if (updateListFocus()) {
                sliderValue = -ScriptedScene.scrollOffset;
                refreshSlider();
                shopListScroll = ScriptedScene.scrollOffset;
            }
        }
    }

    private static final void showShopTab(int tabId) {
        ownedFlagOffset = 0;
        effectType = tabId;
        switch (tabId) {
            case 3:
                effectX = 193;
                setSpriteId(44, 2, 24);
                setupMenu(jewelryButtonShown, jewelryButtonFocused, jewelryNameIds, jewelryFrames, jewelryPriceLabels, shopTab3Prices, effectX);
                break;
            case 4:
                effectX = 194;
                setSpriteId(44, 2, 24);
                setupMenu(vehicleButtonShown, vehicleButtonFocused, vehicleNameIds, vehicleFrames, vehiclePriceLabels, shopTab4Prices, effectX);
                break;
            case 5:
                effectX = 195;
                setSpriteId(44, 2, 24);
                setupMenu(propertyButtonShown, propertyButtonFocused, propertyNameIds, propertyFrames, propertyPriceLabels, shopTab5Prices, effectX);
                break;
            case 6:
                ownedFlagOffset = 1;
                effectX = 196;
                setSpriteId(44, 2, 10);
                setupMenu(avatarButtonShown, avatarButtonFocused, avatarNameIds, avatarFrames, avatarPriceLabels, costs, effectX);
                break;
            case 7:
                effectX = 199;
                setSpriteId(44, 2, 19);
                setupMenu(cardButtonShown, cardButtonFocused, cardNameIds, cardFrames, cardPriceLabels, collectionPrices, effectX);
                break;
        }
        for (int tab = 3; tab <= 7; tab++) {
            setItemFocused(43, tab, false);
            setFocusable(43, tab, true);
        }
        setItemFocused(43, tabId, true);
        // scroll the tab row so that the current tab stays visible
        int tabRow = tabId - 3;
        if (tabRow > (levelOffset + minVisibleRows) - 1) {
            levelOffset = (tabRow - minVisibleRows) + 1;
        }
        if (tabRow < levelOffset) {
            levelOffset = tabRow;
        }
        for (int row = 0; row < levelCount; row++) {
            if (row < levelOffset || row >= levelOffset + minVisibleRows) {
                setItemVisible(43, firstLevel + row, false);
            } else {
                setItemVisible(43, firstLevel + row, true);
            }
        }
        for (int visibleRow = 0; visibleRow < minVisibleRows; visibleRow++) {
            setPosition(43, firstLevel + levelOffset + visibleRow, rowPositions[visibleRow][0], rowPositions[visibleRow][1]);
        }
        selectItem(43, tabRow + 8);
        setTextId(43, 13, textId);
        setFocusable(43, tabId, false);
        int w = packSprites[8].getFrameWidth(0x4e) / 2;
        sliderScreen = 43;
        sliderItem = 19;
        selectItem(sliderScreen, sliderItem);
        sliderTrackLength = width - (w << 1);
        sliderTrackStart = offsetX + w;
        sliderMin = 0;
        sliderMax = -ScriptedScene.scrollMin;
        sliderValue = -ScriptedScene.scrollOffset;
        sliderStep = 1;
        sliderVertical = false;
        refreshSlider();
    }

    private static final void setupMenu(int[] selectionMarks, int[] highlightMarks, int[] textIds, int[] indexes, String[] labels, int[] prices, int flagGroup) {
        focusIndex = -1;
        pendingFocus = -1;
        lastFocus2 = -1;
        ScriptedScene.listValueCount = 0;
        listButtonShown = selectionMarks;
        listNameIds = textIds;
        listPriceLabels = labels;
        listFrames = indexes;
        listPrices = prices;
        listButtonFocused = highlightMarks;
        if (flagGroup >= 0 && effectType != 7) {
            markOwnedEntries(flagGroup, listPriceLabels.length);
        }
        startList(43, 15, 44, 1, 6, false);
        setTextId(44, 5, 2092);
        if (selectionMarks != null) {
            addListItems(4, 5, selectionMarks);
        }
        if (highlightMarks != null) {
            addListItems(4, 7, highlightMarks);
        }
        if (textIds != null) {
            addListItems(7, 2, textIds);
        }
        if (indexes != null) {
            addListItems(2, 0, indexes);
        }
        if (labels != null) {
            addListItems(3, 6, labels);
        }
        focusWithScroll(shopFocusRow >= 0 ? shopFocusRow : 0, false, shopListScroll);
    }

    private static final void markOwnedEntries(int flagGroup, int count) {
        for (int i = 0; i < count; i++) {
            if (readFlag(flagGroup, i + ownedFlagOffset)) {
                listPriceLabels[i] = GameUtil.getText(2214);
                listButtonShown[i] = 0;
            }
        }
    }

    private static final void updateShopSelection() {
        shopFocusRow = focusIndex;
        if (ScriptedScene.focusSetThisTick) {
            if (finished) {
                if (readFlag(effectX, shopFocusRow + ownedFlagOffset) && soundEnabled) {
                    playSound(25);
                }
            } else if (findSoundSlot(1) == -1 && findSoundSlot(0) == -1) {
                finished = true;
            }
            fillZeroInts(listButtonShown);
            if (debugEnabled) {
                listButtonShown[shopFocusRow] = 1;
            }
            if (effectX >= 0 && effectType != 7) {
                markOwnedEntries(effectX, listPriceLabels.length);
            }
        } else if (listButtonFocused != null) {
            fillZeroInts(listButtonFocused);
            if (!(pendingFocus != focusIndex || focusIndex == -1)) {
                listButtonFocused[pendingFocus] = 1;
            }
        }
        switch (effectType) {
            case 3:
                if (readFlag(193, shopFocusRow)) {
                    return;
                }
                break;
            case 4:
                if (readFlag(194, shopFocusRow)) {
                    return;
                }
                break;
            case 5:
                if (readFlag(195, shopFocusRow)) {
                    return;
                }
                break;
            case 6:
                if (readFlag(196, shopFocusRow + ownedFlagOffset)) {
                    return;
                }
                break;
        }
        if (prevFocus != -1) {
            shopLastFocus = prevFocus;
        } else {
            shopLastFocus = 0;
        }
        if (ScriptedScene.focusSetThisTick && focusIndex == prevFocus && prevFocus != -1) {
            // not enough money for the chosen entry
            if (listPrices[shopFocusRow] > readInt(258)) {
                if (soundEnabled) {
                    playSound(25);
                }
                chipsNeeded = listPrices[shopFocusRow];
                showPopup(14, 13, true);
                return;
            }
            if (finished) {
                if (soundEnabled) {
                    playSound(1);
                }
            }
            if (effectX >= 0) {
                switch (effectType) {
                    case 7:
                        int cardCount = readShort(effectX + (focusIndex << 1));
                        writeShort(effectX + (focusIndex << 1), cardCount + 1);
                        break;
                    default:
                        writeFlag(effectX, focusIndex + ownedFlagOffset, true);
                        if (effectType == 6) {
                            saveData[0x67] = (byte) (focusIndex + 1);
                            refreshTopBar();
                            userSaveDirty = true;
                            syncHumanSeat();
                            break;
                        }
                        break;
                }
                addBankroll(-listPrices[focusIndex], false);
            }
            finished = false;
            saveDirty = true;
            fillZeroInts(listButtonShown);
            listButtonShown[shopFocusRow] = 1;
            if (effectX >= 0 && effectType != 7) {
                markOwnedEntries(effectX, listPriceLabels.length);
            }
        } else if (ScriptedScene.focusSetThisTick && focusIndex != shopLastFocus && finished) {
            if (soundEnabled) {
                playSound(9);
            }
        }
    }

    private static void clearHistory() {
        listIndex = 0;
        for (int i = 0; i < 5; i++) {
            listSelection[i] = -1;
        }
    }

    private static void refreshHistoryView() {
        for (int i = 0; i < 5; i++) {
            setText(62, i + 9, listSelection[i] >= 0 ? String.valueOf(listSelection[i]) : "-");
        }
    }

    private static void handleInput(int op) {
        if (op == 0) {
            resetAllItems(false);
            refreshHistoryView();
            resetItem(62, 0, 4, true);
            focusScreen = 62;
        } else if (op == 2) {
            if (animating2) {
                handleState(true);
                animating2 = false;
            }
            if (exitRequested3) {
                startNewRound();
            }
            if (lastDirection == 1 && (lastDirection = Platform.getPaymentState()) != 1) {
                if (lastDirection == 8) {
                    showPopup(22, 13, true);
                } else {
                    handleState(true);
                }
            }
            int key = GameUtil.getPressedKey();
            if (key == 19) {
                if (soundEnabled) {
                    playSound(0);
                }
                clearHistory();
                showPopup(3, 13, false);
                returnState = 44;
                popState(true, true);
            } else if (key == 16) {
                if (soundEnabled) {
                    playSound(20);
                }
                if (listIndex > 0) {
                    listSelection[(listIndex - 1)] = -1;
                    listIndex--;
                }
                refreshHistoryView();
            } else if (key >= 6 && key <= 15) {
                if (soundEnabled) {
                    playSound(20);
                }
                int num = key - 6;
                if (listIndex < 5) {
                    listSelection[listIndex] = num;
                    listIndex++;
                }
                refreshHistoryView();
            } else if (key == 18) {
                if (listIndex == 5) {
                    userSaveDirty = true;
                    popState(true, true);
                    refreshTopBar();
                    if (hasPaymentOption()) {
                        // combine the entered digits into one decimal number, -1 if invalid
                        int scenario = -1;
                        int[] nums = listSelection;
                        if (nums.length == 0) {
                            scenario = -1;
                        } else {
                            int scenario2 = 0;
                            int i = 0;
                            while (true) {
                                if (i >= nums.length) {
                                    break;
                                } else if (nums[i] > 9) {
                                    scenario2 = -1;
                                    break;
                                } else {
                                    int times = 1;
                                    if (nums.length - i == 1) {
                                        times = 1;
                                    } else {
                                        int len = (nums.length - i) - 1;
                                        int times2 = 10;
                                        for (int j = 1; j < len; j++) {
                                            times2 *= 10;
                                        }
                                        times = times2;
                                    }
                                    scenario2 += nums[i] * times;
                                    i++;
                                }
                            }
                            scenario = scenario2;
                        }
                        if (Platform.checkCode(scenario)) {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            confirmSelection();
                            writeFlag(239, 0, false);
                            clearHistory();
                            showPopup(4, 13, sceneStack[(sceneIndex - 1) % 5] == 44);
                            return;
                        }
                        if (soundEnabled) {
                            playSound(25);
                        }
                        showPopup(5, 13, true);
                    }
                } else {
                    if (soundEnabled) {
                        playSound(25);
                    }
                    showMessage(GameUtil.getText(2575), false, 0, true, true, 6);
                }
            }
        }
    }

    private static int findSelectedSlot() {
        for (int i = 0; i < 8; i++) {
            if (readFlag(349, i)) {
                return i;
            }
        }
        return -1;
    }

    private static int collectOwnedItems(boolean[] states) {
        if (states == null) {
            return 0;
        }
        int slot = 0;
        int j = 0;
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(193, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(194, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(195, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        return j;
    }


	private static int[] hintValues;
	private static int[][] valueGrid;
	private static boolean busy;
	private static boolean exitConfirmed;
	private static boolean highlightOn;
	private static int balanceBefore;
	private static int[] itemX;
	private static boolean isTimeOut;
	private static boolean endSession;
	private static boolean sessionOver;
	private static int[] ownedSlots;
	private static String[] labelTexts;
	private static boolean isEmpty;
	private static int wheelSlot;
	private static int spinDuration;
	private static int spinStepTimer;
	private static int wheelSlotCount;
	private static int winBlinkTimer;
	private static int outcomeIndex;
	private static int stepSize;
	private static boolean isFinished;
	private static int panelId;
	private static int tableInCity;
	public static int menuIndex;

	private static void runOwnedItemsScreen(int phase) {
		switch (phase) {
		case 0: {
			resetAllItems(false);
			resetItem(96, 0, 4, true);
			boolean[] ownedFlags = new boolean[24];
			int ownedCount = collectOwnedItems(ownedFlags);
			ScriptedScene.focusIndex = -1;
			ScriptedScene.pendingFocus = -1;
			ScriptedScene.lastFocus2 = -1;
			ScriptedScene.listValueCount = 0;
			isEmpty = ownedCount == 0;
			ScriptedScene.setItemVisible(96, 5, isEmpty);
			ScriptedScene.setItemVisible(96, 6, (!isEmpty));
			if (!isEmpty) {
				ScriptedScene.startList(96, 11, 97, 1, 3, true);
				ownedSlots = new int[ownedCount];
				listNameIds = new int[ownedCount];
				listButtonFocused = new int[ownedCount];
				listButtonShown = new int[ownedCount];
				int slot = 0;
				for (int index = 0; index < ownedFlags.length; index++) {
					if (ownedFlags[index]) {
						ownedSlots[slot] = index;
						listNameIds[slot] = index + 2166;
						slot++;
					}
				}
				ScriptedScene.addListItems(2, 0, ownedSlots);
				ScriptedScene.addListItems(4, 2, listNameIds);
				ScriptedScene.addListItems(5, 7, listButtonFocused);
				ScriptedScene.addListItems(5, 5, listButtonShown);
				ScriptedScene.selectItem(96, 10); // 指定索引焦点
				int itemHeight = packSprites[ScriptedScene.spriteId].getFrameHeight(ScriptedScene.spriteFrame); // 一个itme的高
				sliderScreen = 96;
				sliderItem = 8;
				sliderVertical = true;
				ScriptedScene.selectItem(sliderScreen, sliderItem);
				sliderTrackLength = ScriptedScene.height - (itemHeight << 1);
				sliderTrackStart = ScriptedScene.offsetY + itemHeight;
				sliderMin = 0;
				sliderMax = -ScriptedScene.scrollMin;
				sliderValue = -ScriptedScene.scrollOffset;
				sliderStep = 1;
				refreshSlider();
			}

			boolean showScroll = !isEmpty && (ScriptedScene.scrollMin != 0);
			ScriptedScene.setItemVisible(96, 3, showScroll);
			ScriptedScene.setItemVisible(96, 10, showScroll);
			if (!isEmpty) {
				debugEnabled = true;
				setFocusIndex(0);
				listButtonShown[ScriptedScene.focusIndex] = 1;
			}
			ScriptedScene.setItemVisible(96, 14, showScroll);
			ScriptedScene.setItemVisible(96, 15, showScroll);
			ScriptedScene.invalidateScreen();
			return;
		}
		case 1:
			listButtonShown = null;
			listNameIds = null;
			listButtonFocused = null;
			ownedSlots = null;
			break;
		case 2:
			if (GameUtil.isKeyPressed(19)) {
				if (soundEnabled) {
					playSound(0);
				}
				popState(true, true);
				return;
			}

			if (!isEmpty) {
				int i;
				if (((i = GameUtil.getPressedKey()) == 1) || (i == 8) || (i == 2) || (i == 14)) {
					moveFocusDirection(i, true);
				}

				if (updateListFocus()) {
					sliderValue = -ScriptedScene.scrollOffset;
					refreshSlider();
				}

				if (ScriptedScene.focusSetThisTick) {
					fillZeroInts(listButtonShown);
					listButtonShown[ScriptedScene.focusIndex] = 1;
					if (soundEnabled) {
						playSound(9);
					}
					if (ScriptedScene.focusIndex == ScriptedScene.prevFocus) {
						sellSlot = ownedSlots[ScriptedScene.focusIndex];
						showPopup(23, 8, true);
						return;
					}
				} else {
					fillZeroInts(listButtonFocused);
					if ((ScriptedScene.pendingFocus == ScriptedScene.focusIndex) && (ScriptedScene.focusIndex != -1)) {
						listButtonFocused[ScriptedScene.pendingFocus] = 1;
					}
				}
				return;
			}
			break;
		default:
			break;
		}
	}

	private static int getItemPrice(int index) {
		if (index < 8) {
			return shopTab3Prices[index];
		}
		if (index < 16) {
			return shopTab4Prices[index - 8];
		}
		return shopTab5Prices[index - 8 - 8];
	}

	private static void removeOwnedItem(int eid) {
		if (eid < 8) {
			writeFlag(193, eid, false);
		} else if (eid < 16) {
			writeFlag(194, eid - 8, false);
		} else {
			writeFlag(195, eid - 8 - 8, false);
		}
		if ((atTable) && (player != null)) {
			collectOwnedItems(null);
		}
		saveDirty = true;
	}

	private static void startSpin() {
		if (soundEnabled) {
			playSound(3);
		}
		wheelSpinning = true;
		ScriptedScene.setItemVisible(67, 7, false);
		ScriptedScene.setItemVisible(67, 8, false);
		ScriptedScene.setItemVisible(67, 5, false);
		ScriptedScene.setItemVisible(67, 6, false);
		ScriptedScene.setItemVisible(67, 65, false);
		ScriptedScene.setItemVisible(67, 2, false);
		ScriptedScene.invalidateScreen();
		bonusTimer = spinDuration = GameUtil.randomInt(3000, 5000);
		wheelSlot = GameUtil.randomInt(0, wheelSlotCount);
		byte[] rates = null;
		switch (wheelKind) {
			case 0:
			case 1:
				rates = isPaymentAvailable() ? rewardChancesNormal : rewardChancesEasy;
				break;
			case 2:
				rates = rewardChancesHard;
				break;
			case 3:
				rates = rewardChancesExpert;
		}

		// rates holds cumulative percentage bounds for each outcome
		int roll = GameUtil.randomInt(0, 100);
		if (roll <= rates[0]) {
			outcomeIndex = 0;
		} else {
			for (int i = 1; i < rates.length; i++) {
				if ((roll <= rates[(i - 1)]) || (roll > rates[i])) {
					continue;
				}
				outcomeIndex = i;
				return;
			}
		}
	}

	private static void spawnEffect(int minItem, int maxItem, int type, int sceneId) {
		if (spinEffectCount < 3) {
			ScriptedScene.selectItem(sceneId, GameUtil.randomInt(minItem, maxItem));
			{
				addActor(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.offsetX, ScriptedScene.offsetY, packSprites[23], GameUtil.randomInt(2, 6), -1, 1, null, currentState, false, currentState);
			}
			spinEffectCount++;
		}
	}


	private static void refundUnfinishedSpin() {
		if (wheelSpinning) {
			for (int i = 0; i < wheelSlotCount; i++) {
				ScriptedScene.setItemVisible(67, i + 31, true);
			}
			addBankroll(spinCost, false);
			winBlinkTimer = 0;
		}
		wheelSpinning = false;
	}


	private static boolean isCheatActive() {
		return saveData[257] != 0;
	}

	private static boolean canRetry() {
		boolean flag = readFlag(172, 0);

		if (flag) {
			long lastTime = readLong(173);
			if (lastTime != 0L) {
				long nowTime = System.currentTimeMillis();
				if (dayDifference(nowTime, lastTime) > 0) {
					writeFlag(172, 0, false);
					flag = false;
				} else {
					int t = dateField(lastTime,
							Calendar.HOUR_OF_DAY);
					int now = dateField(nowTime,
							Calendar.HOUR_OF_DAY);
					if (now < t) {
						writeFlag(172, 0, false);
						flag = false;
					} else if (now - t + now == 24) {
						writeFlag(172, 0, false);
						flag = false;
					} else {
						flag = true;
					}
				}
			}
		}
		// at most three free spins are counted in the save data
		return flag ? saveData[163] < 3 : false;
	}



	private static void runBonusPhase(int phase) {
		switch (phase) {
			case 0:
				if (wheelSpinning) {
					SoundPlayer.pauseMusic();
					SoundPlayer.flush();
				}
				resetAllItems(false);
				resetItem(67, 0, 4, true);
				if (wheelKind != 0) {
					resetItem(84, 0, 4, true);
					ScriptedScene.setItemVisible(84, 7, false);
				}

				if (!wheelSpinning) {
					wheelSlotCount = 10;
					spinEffectCount = 0;
					packSprites[25].reset();
					for (int i = 0; i < 25; i++) {
						actorDone[i] = true;
					}
					switch (wheelKind) {
						case 0:
						case 1:
							ScriptedScene.setTextId(67, 4, 2091);
							ScriptedScene.setSpriteFrame(67, 1, 3);
							ScriptedScene.setSpriteFrame(67, 41, 6);
							ScriptedScene.setSpriteFrame(67, 0, 0);
							wheelPrizes = isPaymentAvailable() ? rewardTableNormal : rewardTableEasy;
							break;
						case 2:
							ScriptedScene.setTextId(67, 4, 2436);
							ScriptedScene.setSpriteFrame(67, 1, 4);
							ScriptedScene.setSpriteFrame(67, 41, 7);
							ScriptedScene.setSpriteFrame(67, 0, 1);
							wheelPrizes = rewardTableHard;
							break;
						case 3:
							rewardTableExpert[0][2] = readFlag(196,
									15) ? 5000 : -2;
							rewardTableExpert[1][2] = readFlag(196,
									15) ? 20 : 25;

							ScriptedScene.setTextId(67, 4, 2435);
							ScriptedScene.setSpriteFrame(67, 1, 5);
							ScriptedScene.setSpriteFrame(67, 41, 8);
							ScriptedScene.setSpriteFrame(67, 0, 2);
							wheelPrizes = rewardTableExpert;
					}
					wheelSlot = 0;
					wheelSpinning = false;
					isFinished = false;
				}
				for (int i = 0; i < wheelSlotCount; i++) {
					ScriptedScene.setSpriteFrame(67, i + 31,
							wheelPrizes[1][i]);
					ScriptedScene.setSpriteFrame(67, i + 11,
							wheelPrizes[2][i]);
					if (((wheelPrizes[1][i] == 22) | (wheelPrizes[1][i] == 25) | (wheelPrizes[1][i] == 35))) {
						int labelId = -1;
						if (wheelPrizes[0][i] == -2) {
							labelId = 2563;
						} else if (wheelPrizes[0][i] == -1) {
							labelId = 2564;
						} else if (wheelPrizes[0][i] == -3) {
							labelId = 2646;
						}
						ScriptedScene.setText(67, i + 21,
								labelId == -1 ? formatNumber(wheelPrizes[0][i], true,
										Integer.MAX_VALUE) : GameUtil.getText(
										labelId));
					} else {
						ScriptedScene.setText(67, i + 21,
								formatNumber(wheelPrizes[0][i], true,
										Integer.MAX_VALUE));
					}
				}
				ScriptedScene.setItemVisible(67, 7, !wheelSpinning);
				ScriptedScene.setItemVisible(67, 8, !wheelSpinning);

				ScriptedScene.setItemVisible(67, 5, !wheelSpinning);
				ScriptedScene.setTextId(67, 6,
						wheelKind == 0 ? 2090 : 2130);

				ScriptedScene.setItemVisible(67, 6, !wheelSpinning);

				ScriptedScene.setItemVisible(67, 65, !wheelSpinning && ((wheelKind != 0) || (wheelKind != 1)));

				ScriptedScene.setItemVisible(67, 2, !wheelSpinning && (wheelKind != 0));

				int spinPrice =0;
				switch (wheelKind) {
					case 2:
						spinPrice = 500;
						break;
					case 3:
						spinPrice = 2000;
				}


				String str = spinPrice == 0 ? GameUtil.getText(2645) :	formatNumber(spinPrice, true,
						Integer.MAX_VALUE);

				ScriptedScene.setText(67, 65, getFormattedText(2437, str));
				break;
			case 1:
				if (wheelSpinning) {
					SoundPlayer.resumeMusic();
					SoundPlayer.flush();
				}
				ScriptedScene.setItemVisible(84, 7, true);
				return;
			case 2:
				int paidSpinPrice;
				if (spinRequested) {
					if (tryPurchase(wheelKind, true)) {
						startSpin();
					} else {
						paidSpinPrice = 0;
						switch (wheelKind) {
							case 2:
								paidSpinPrice = 500;
								break;
							case 3:
								paidSpinPrice = 2000;
						}

						chipsNeeded = paidSpinPrice;
						showPopup(14, 13, true);
					}
					spinRequested = false;
				}
				spawnEffect(42, 63, 3, 67);

				int step = frameStep;

				if (bonusTimer > 0) {
					if (bonusTimer > stepSize << 1) {
						bonusTimer -= step;
					}
					spinStepTimer -= step;

					if (spinStepTimer <= 0) {
						stepSize = Math.max(
								Math.min((spinDuration - bonusTimer) / 20, 200),
								25);
						for(;;) {
							if (!(spinStepTimer <= 0)) break;
							wheelSlot = (++wheelSlot % wheelSlotCount);
							spinStepTimer += stepSize;
							if ((bonusTimer > stepSize << 1)
									|| (wheelSlot != outcomeIndex)) {
								continue;
							}
							bonusTimer = 0;
							break;
						}
					}
				} else if (wheelSpinning) {
					if (winBlinkTimer != 0) {
						winBlinkTimer -= step;
						if (winBlinkTimer <= 0) {
							if (soundEnabled) {
								playSound(5);
							}

							for (int i2 = 0; i2 < 25; i2++) {
								actorDone[i2] = true;
							}

							switch (wheelPrizes[0][wheelSlot]) {
								case -3:
									wheelPrizeCard = GameUtil.randomInt(0, 16);
									int cardCount = readShort(199 +
											(wheelPrizeCard << 1));

									writeShort(199 +
											(wheelPrizeCard << 1), cardCount + 1);
									refreshTopBar();
									break;
								case -2:
									writeFlag(196, 15, true);
									wheelPrizeAvatar = true;
									break;
								case -1:
									int roll = GameUtil.randomInt(0, 100);
									if ((wheelKind == 1) || (wheelKind == 0) || (roll <= 98)) {
										wheelPrizeChips = -1;
										while (wheelPrizeChips <= 0) {
											wheelPrizeChips = wheelPrizes[0][GameUtil.randomInt(0, wheelPrizes[0].length)];
										}
										addBankroll(wheelPrizeChips, false);
									} else if (roll == 99) {
										int[] itemCodes = new int[]{4, 5, 6, 7
										};
										boolean ownsAll = true;
										int b = 0;
										for (; b < itemCodes.length; b++) {
											ownsAll = ownsAll & readFlag(194, itemCodes[b]);
										}
										if (ownsAll) {
											wheelPrizeChips = -1;
											while (wheelPrizeChips <= 0) {
												wheelPrizeChips = wheelPrizes[0][GameUtil.randomInt(0, wheelPrizes[0].length)];
											}
											addBankroll(wheelPrizeChips, false);
										} else {
											do {
												wheelPrizeVehicle = GameUtil.randomInt(4, 8);
											} while (readFlag(194, wheelPrizeVehicle));
											writeFlag(194, wheelPrizeVehicle, true);
											refreshTopBar();
										}
									} else {
										do {
											wheelPrizeVehicle = GameUtil.randomInt(4, 8);
										} while (readFlag(194, wheelPrizeVehicle));
										writeFlag(194, wheelPrizeVehicle, true);
										refreshTopBar();
									}
									break;
								default:
									wheelPrizeChips = wheelPrizes[0][wheelSlot];
									addBankroll(wheelPrizeChips, false);
							}

							saveDirty = true;
							userSaveDirty = true;

							if ((wheelKind == 1) || (wheelKind == 0)) {
								long now = System.currentTimeMillis();
								saveData[163] = (byte) (saveData[163] + 1);
								writeInt(164, (int) (now >> 32));
								writeInt(168, (int) now);
								saveDirty = true;
							}

							showPopup(8, 13, true);
							wheelSpinning = false;
							ScriptedScene.setItemVisible(67, 31 + wheelSlot, true);
							winBlinkTimer = 0;
						} else {
							ScriptedScene.setItemVisible(67, 31 + wheelSlot, isBlinkPhase(
									400));
							if (!isFinished) {
								isFinished = true;
								SoundPlayer.stopAll();
								SoundPlayer.flush();
								SoundPlayer.flush();
								switch (wheelKind) {
									case 0:
									case 1:
										if (soundEnabled) {
											playSound(30);
										}
										break;
									case 2:
										if (soundEnabled) {
											playSound(29);
										}
										break;
									case 3:
										if (soundEnabled) {
											playSound(31);
										}
										break;
								}
							}
						}
					} else {
						winBlinkTimer = 3000;
						ScriptedScene.selectItem(67, 31 + wheelSlot);
						int num = 1;
						if (wheelKind == 3) {
							num = 6;
						} else if (wheelKind == 2) {
							num = 7;
						}
						addActor(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.offsetX, ScriptedScene.offsetY, packSprites[23], num, -1, 1, null, currentState, false, currentState);
					}
				}
				ScriptedScene.setItemVisible(67, 10, wheelSpinning);
				ScriptedScene.setSpriteFrame(67, 10, 9 + wheelSlot);
				if ((wheelKind != 0) && (transitionOnKey(GameUtil.getPressedKey()))) {
					return;
				}
				if ((GameUtil.isKeyPressed(18)) && (!wheelSpinning)) {
					if (soundEnabled) {
						playSound(1);
					}
					try {
						Thread.sleep(200L);
					} catch (Exception localException) {
					}
					if (tryPurchase(wheelKind, true)) {
						startSpin();
					} else {
						paidSpinPrice = 0;
						switch (wheelKind) {
							case 2:
								paidSpinPrice = 500;
								break;
							case 3:
								paidSpinPrice = 2000;
						}

						chipsNeeded = paidSpinPrice;
						showPopup(14, 13, true);
					}
					return;
				}
				if ((GameUtil.isKeyPressed(19)) && (!wheelSpinning)) {
					if (soundEnabled) {
						playSound(0);
					}
					if (readInt(258) == -1) {
						int amount = 2000;
						showConfirm(amount, 5,
								getFormattedText(2459,
										formatNumber(
												amount,
												true,
												Integer.MAX_VALUE)),
								GameUtil.getText(2458));

						return;
					}
					previousState = currentState;
					pendingState = 5;
					sceneTransition = true;
					exitPending = true;
					enterPending = true;
					return;
				}
				break;
			case 3:
				return;
		}
	}

	private static int dayDifference(long timeFirst,
									 long timeSecond) {
		int oneYear = dateKey(timeFirst);
		int twoYear = dateKey(timeSecond);
		return oneYear - twoYear;
	}

	private static int dateKey(long time) {
		return dateField(time, Calendar.YEAR) * 10000 + dateField(time, Calendar.MONTH) * 100 +
				dateField(time, Calendar.DAY_OF_MONTH);
	}

	private static int dateField(long time, int field) {
		Date date = new Date(time);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return ca.get(field);
	}

	private static final boolean tryPurchase(int kind, boolean deduct) {
		switch (kind) {
			case 2:
				if (readInt(258) < 500) {
					return false;
				}
				if (deduct) {
					addBankroll(-500, false);
				}
				spinCost = 500;
				break;
			case 3:
				if (readInt(258) < 2000) {
					return false;
				}
				if (deduct) {
					addBankroll(-2000, false);
				}
				spinCost = 2000;
				break;
		}
		saveDirty = true;
		userSaveDirty = true;
		return true;
	}

	private static void runPanelState(int phase) {
		switch (phase) {
			case 0:
				resetAllItems(false);
				resetItem(84, 0, 4, true);
				switch (gameType) {
					case 0:
					case 4:
					case 5:
						panelId = 29;
						ScriptedScene.setText(29, 4, GameUtil.format(GameUtil.getText(27 + gameType), languageCodes[languageIndex]));
						ScriptedScene.setText(29, 9, getTableInfoText(2));
						ScriptedScene.setText(29, 10, getTableInfoText(3));
						ScriptedScene.setText(29, 12, getTableInfoText(5));
						ScriptedScene.setText(29, 15, GameUtil.getText(19 + cityIndex));
						ScriptedScene.setText(29, 11, getTableInfoText(4));
						ScriptedScene.setTextId(panelId, 16, getTableParam(1));
						break;
					case 1:
						panelId = 28;
						ScriptedScene.setText(28, 10, getTableInfoText(2));
						ScriptedScene.setText(28, 11, getTableInfoText(3));
						ScriptedScene.setText(28, 13, getTableInfoText(5));
						ScriptedScene.setText(28, 14, GameUtil.getText(19 + cityIndex));
						ScriptedScene.setText(28, 12, getTableInfoText(4));
						ScriptedScene.setTextId(panelId, 16, getTableParam(1));
						break;
					case 2:
						panelId = 30;
						ScriptedScene.setText(30, 8, getTableInfoText(2));
						ScriptedScene.setText(30, 9, getTableInfoText(3));
						ScriptedScene.setText(30, 10, getTableInfoText(4));
						ScriptedScene.setText(30, 13, GameUtil.getText(19 + cityIndex));
						ScriptedScene.setTextId(panelId, 14, getTableParam(1));
						break;
					case 3:
						panelId = 31;
						ScriptedScene.setText(31, 11, getTableInfoText(2));
						ScriptedScene.setText(panelId, 12, getTableInfoText(3));
						ScriptedScene.setText(panelId, 13, getTableInfoText(4));
						ScriptedScene.setText(panelId, 15, String.valueOf(getTableParam(6) + 1));
						ScriptedScene.setText(panelId, 14, String.valueOf(getTableParam(6)));
						ScriptedScene.setText(panelId, 19, GameUtil.getText(19 + cityIndex));
						ScriptedScene.setTextId(panelId, 20, getTableParam(1));
						ScriptedScene.setText(panelId, 16, getTableInfoText(5));
						break;
					default:
						panelId = -1;
				}
				if (panelId != -1) {
					resetItem(panelId, 0, 4, true);
				}
				if (panelId != -1) {
					setFocus(panelId, 3);
				}
				break;
			case 2:
				if (panelId != -1) {
					if ((focusScreen != panelId) || (!choiceArmed)) {
						break;
					}
					switch (focusItem) {
						case 2:
							if (soundEnabled) {
								playSound(0);
							}
							popState(true, true);
							return;
						default:
							buyIn = getTableParam(2);
							if (readInt(258) < buyIn) {
								chipsNeeded = buyIn;
								showPopup(14, 13, true);
								return;
							}
							balanceBefore = readInt(258);
							addBankroll(-buyIn, true);
							userSaveDirty = true;
							if (soundEnabled) {
								playSound(1);
							}
							break;
					}
				}
				canContinue = true;
				startLoading(26, loadPercents, true);
				break;
		}
	}

	private static String getTableInfoText(int index) {
		int value = cardTable[(cityIndex << 2) + tableInCity][index];
		switch (index) {
			case 2:
			case 7:
				return formatNumber(value, true,
						Integer.MAX_VALUE);
			case 3:
				return formatNumber(value, true, Integer.MAX_VALUE) +
						("/" + formatNumber(value << 1, true,
										Integer.MAX_VALUE));
			case 4:
				return formatNumber(value, true,
						Integer.MAX_VALUE);
			case 5:
				return GameUtil.getText(value + 2095);
		}
		return null;
	}


   private static int slotIndex;
   private static int lastSlot;
   private static int[] clipXs;
   private static boolean cycleFlag;
   private static boolean overlayShown;
   private static boolean hasShield;
   private static boolean randomFlag;
   private static byte[] byteTable;
   private static byte[] easyTableAlt;
   private static byte[] cellData2;
   private static boolean noticePending;
   private static boolean cityChanged;
   private static int[] tableIconFrames;
   private static boolean gameTypeFocused;
   private static int lastCursor;
   private static int frameWidth;
   private static int collectionScrollY;
   private static int tableSize;
   private static int blindSpeed;
   private static int[] placePrizes;
   private static int opponentLevel;

   private static int getTableParam(int i) {
      return cardTable[(cityIndex << 2) + tableInCity][i];
   }

   private static int[] copyPlacePrizes() {
      int[] result = new int[cardTable[(cityIndex << 2) + tableInCity].length - 7];
      for (int j = 0; j < result.length; j++)
         result[j] = cardTable[(cityIndex << 2) + tableInCity][j + 7];
      return result;
   }

   // Per-stage flags live in the save data from offset 131, four per stage.
   private static int getTableState(int city, int table) {
      return saveData[131 + (city << 2) + table];
   }

   private static void setTableState(int city, int table, int value) {
      if (city == 7 && table == 3 && getTableState(city, table) == 1 && value == 2) {
         careerWon = true;
      }
      saveData[131 + (city << 2) + table] = (byte)value;
   }

   private static void unlockTable(int city, int table) {
      if (getTableState(city, table) == 0) {
         setTableState(city, table, 1);
      }
   }

   private static void runCareerMapScreen(int phase) {
      switch(phase) {
      case 0:
         if (noticePending) {
            noticePending = false;
            showMessage(getFormattedText(2569, GameUtil.getText(19 + cityIndex + 1)), false, 30, false, true, 8);
            return;
         } else {
            if (!checkLowChips()) {
               if ((previousState == 4 || previousState == 40) && savedState != 35) {
                  startSound(16);
                  savedState = currentState;
               }

               resetAllItems(false);
               resetItem(4, 0, 4, true);
               resetItem(84, 0, 4, true);
               if (previousState != 34) {
                  cityIndex = saveData[256];
               }

               rebuildTableList();
               ScriptedScene.focusIndex = -1;
               debugEnabled = false;
               focusScreen = 4;
               ScriptedScene.setItemVisible(4, 7, anyTableOpen());
               ScriptedScene.setItemVisible(4, 5, true);
               ScriptedScene.setItemVisible(4, 6, true);
               ScriptedScene.setItemVisible(4, 8, false);
               updateCityView();
            }

            return;
         }
      case 1:
         cityChanged = false;
         return;
      case 2:
         if (!debugEnabled) {
            if (getItemType(focusScreen) == 4) {
               if (GameUtil.isKeyPressed(14) || GameUtil.isKeyPressed(2)) {
                  if (anyTableOpen()) {
                     if (soundEnabled) {
                        playSound(9);
                     }

                     setFocusIndex(ScriptedScene.focusIndex > 0 ? ScriptedScene.focusIndex : 0);
                     debugEnabled = true;
                     ScriptedScene.setItemVisible(4, 7, false);
                     ScriptedScene.setItemVisible(4, 5, false);
                     ScriptedScene.setItemVisible(4, 6, false);
                     ScriptedScene.setItemVisible(4, 8, true);
                     return;
                  }
               } else if (GameUtil.isKeyPressed(10) || GameUtil.isKeyPressed(3)) {
                  changeCity(-1);
               } else if (GameUtil.isKeyPressed(12) || GameUtil.isKeyPressed(4)) {
                  changeCity(1);
               }
            }
         } else {
            if (GameUtil.isKeyPressed(8) || GameUtil.isKeyPressed(1)) {
               if (ScriptedScene.focusIndex % ScriptedScene.itemsPerRow == 0) {
                  debugEnabled = false;
                  ScriptedScene.setItemVisible(4, 7, true);
                  ScriptedScene.setItemVisible(4, 5, true);
                  ScriptedScene.setItemVisible(4, 6, true);
                  ScriptedScene.setItemVisible(4, 8, false);
                  if (soundEnabled) {
                     playSound(9);
                  }

                  return;
               }

               moveFocusDirection(1, false);
            } else if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
               if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                  if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                     if (isFirePressed()) {
                        tableInCity = ScriptedScene.focusIndex;
                        gameType = getTableParam(0);
                        previousState = currentState;
                        pendingState = 34;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        if (soundEnabled) {
                           playSound(1);
                        }
                     }
                  } else {
                     moveFocusDirection(2, false);
                  }
               } else {
                  moveFocusDirection(4, false);
               }
            } else {
               moveFocusDirection(3, false);
            }

            updateListFocus();
         }

         if (focusScreen == 4 && choiceArmed && ScriptedScene.isBlockReady(focusScreen)) {
            switch(focusItem) {
            case 9:
               focusScreen = 3;
               focusItem = 0;
               if (soundEnabled) {
                  playSound(0);
               }

               startLoading(5, loadPercents, false);
               break;
            default:
               break;
            }
         }

         if (ScriptedScene.isBlockReady(4) && cityChanged) {
            ScriptedScene.focusIndex = -1;
            ScriptedScene.pendingFocus = -1;
            ScriptedScene.lastFocus2 = -1;
            ScriptedScene.scrollOffset = 0;
            rebuildTableList();
            ScriptedScene.setItemVisible(4, 7, anyTableOpen());
            ScriptedScene.setItemVisible(4, 8, false);
            updateCityView();
            resetItem(4, 0, 4, true);
            cityChanged = false;
         }
         break;
      case 3:
         ScriptedScene.selectItem(4, 20);
         int step = (ScriptedScene.offsetX - ScriptedScene.x1) / 7;

         for(int city = 0; city < 8; ++city) {
            int frame = getTableState(city, 0) == 0 ? 54 : 55;
            if (city == cityIndex) {
               frame = 56;
            }

            packSprites[8].draw(GameUtil.currentGraphics, frame, ScriptedScene.x1, ScriptedScene.offsetY, 0, 0, 0);
            ScriptedScene.x1 += step;
         }
      }

   }

   private static void changeCity(int delta) {
      if (soundEnabled) {
         playSound(9);
      }

      cityIndex += delta;
      cityIndex = (cityIndex + 8) % 8;
      updateItem(4, false);
      cityChanged = true;
   }

   private static void updateCityView() {
      ScriptedScene.setText(4, 18, GameUtil.getText(19 + cityIndex));
      ScriptedScene.setSpriteFrame(4, 1, cityIndex);
      ScriptedScene.setTextId(4, 23, getTableState(cityIndex, 0) == 0 ? 412 : (getTableState(cityIndex, 3) != 0 ? 411 : 410));
      ScriptedScene.invalidateScreen();
   }

   private static boolean anyTableOpen() {
      for(int i = 0; i < 4; ++i) {
         if (columnActive[i] == 1) {
            return true;
         }
      }
      return false;
   }

   private static void rebuildTableList() {
      ScriptedScene.startList(4, 24, 101, 3, 0, false);
      int[] iconFrames = new int[4];
      int[] openFlags = new int[4];
      String[] labels = new String[4];
      for (int table = 0; table < 4; table++) {
         int rowGameType = cardTable[(cityIndex << 2) + table][0];
         int iconFrame = 20 + rowGameType * 3;
         if (getTableState(cityIndex, table) != 0) {
            iconFrame++;
            openFlags[table] = 1;
         } else {
            openFlags[table] = 0;
         }
         iconFrames[table] = iconFrame;
         labels[table] = GameUtil.getText(rowGameType + 27);
      }
      tableIconFrames = iconFrames;
      columnActive = openFlags;
      entryLabels = labels;
      ScriptedScene.addListItems(1, 5, powerUpCharges);
      ScriptedScene.addListItems(1, 7, powerUpUses);
      ScriptedScene.addListItems(1, 0, tableIconFrames);
      ScriptedScene.addListItems(2, 6, entryLabels);
   }

   // The timestamp is stored as two ints: high word at 243, low word at 247.
   private static void storeSavedTime(long time) {
      writeInt(243, (int) (time >> 32));
      writeInt(247, (int) time);
      saveDirty = true;
   }

   private static boolean hasFewAttempts() {
      return readInt(252) < 3;
   }

   private static void runDailyTableScreen(int phase) {
      switch (phase) {
         case 0:
            resetAllItems(false);
            resetItem(26, 0, 4, true);
            resetItem(84, 0, 4, true);
            ScriptedScene.setTextId(26, 14, 2115);
            if (previousState == 5) {
               gameType = 0;
               tableSize = 9;
               opponentLevel = 1;
               blindSpeed = 2;
            }
            selectDailyTableSlider(17);
            selectDailyTableSlider(16);
            cityIndex = 8;
            tableInCity = 1;
            buyIn = getTableParam(2);
            placePrizes = copyPlacePrizes();
            startingChips = getTableParam(4);
            if (showHints) {
               ScriptedScene.setTextId(26, 27, getTableParam(1));
            }
            ScriptedScene.setText(26, 24, getTableInfoText(3));
            ScriptedScene.setTextId(26, 22, startingChips);
            break;
         case 1:
            cityIndex = 0;
            tableInCity = 0;
            break;
         case 2:
            long savedTime = readLong(243);
            long currentTimeMillis = System.currentTimeMillis();
            if (isCheatActive() && savedTime != 0L && dayDifference(currentTimeMillis, savedTime) > 0) {
               saveData[257] = 0;
            }
            if (isCheatActive()) {
               if (!hasFewAttempts()) {
                  showHints = (dayDifference(currentTimeMillis, savedTime) > 0);
               }
            } else {
               showHints = (dayDifference(currentTimeMillis, savedTime) > 0);
            }
            if (!showHints) {
               String[] args = new String[2];
               int hour = dateField(currentTimeMillis, 11);
               int minute = dateField(currentTimeMillis, 12);
               args[0] = String.valueOf((hour == 23 && minute == 0) ? 1 : ((hour == 0 && minute == 0) ? 24 : minute == 0 ? 24 - hour : 23 - hour));
               args[1] = String.valueOf((minute == 0) ? 0 : (60 - minute));
               ScriptedScene.setText(26, 27, formatMessage(442, args));
            }
            if (showHints != musicEnabled) {
               musicEnabled = showHints;
               if (!showHints) {
                  ScriptedScene.setSpriteFrame(26, 3, 150);
                  ScriptedScene.setFocusable(26, 3, false);
                  ScriptedScene.invalidateScreen();
               } else {
                  ScriptedScene.setTextId(26, 27, getTableParam(1));
                  ScriptedScene.setSpriteFrame(26, 3, 162);
                  ScriptedScene.setFocusable(26, 3, true);
                  ScriptedScene.invalidateScreen();
               }
            }
            if (focusScreen == 26 && choiceArmed) {
               switch (focusItem) {
                  case 2:
                     if (soundEnabled)
                        playSound(0);
                     popState(true, true);
                     break;
                  case 3:
                     if (soundEnabled)
                        playSound(1);
                     tableSize = 9;
                     if (readInt(258) < buyIn) {
                        chipsNeeded = buyIn;
                        showPopup(14, 13, true);
                        return;
                     }
                     balanceBefore = readInt(258);
                     addBankroll(-buyIn, true);
                     startLoading(26, loadPercents, true);
                     break;
               }
            }
            if (GameUtil.isPointerPressed()) {
               int found = -1;
               for (int id = 16; id <= 17; id++) {
                  ScriptedScene.selectItem(26, id);
                  if (GameUtil.isPointerInRect(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.width, ScriptedScene.height) &&
                     ScriptedScene.isItemShown(26, id + 6 - 16)) {
                     found = id;
                     break;
                  }
               }
               selectDailyTableSlider(found);
            }
            handleSliderKeys();
            break;
         case 3:
            return;
      }
   }

   private static void selectDailyTableSlider(int target) {
      ScriptedScene.selectItem(26, 8);
      int spriteSize = packSprites[ScriptedScene.spriteId].getFrameSize(ScriptedScene.spriteFrame);
      sliderScreen = 26;
      sliderItem = target;
      sliderVertical = false;
      if (target != -1) {
         ScriptedScene.selectItem(sliderScreen, sliderItem);
         sliderTrackLength = ScriptedScene.width - spriteSize;
         sliderTrackStart = ScriptedScene.offsetX + spriteSize / 2;
         switch (target) {
            case 16:
               sliderMin = 0;
               sliderMax = 2;
               sliderValue = 1;
               break;
            case 17:
               sliderMin = 0;
               sliderMax = 2;
               sliderValue = 2;
               break;
         }
         sliderStep = 1;
         refreshSlider();
      }
   }

   private static void runQuickGameScreen(int phase) {
      switch (phase) {
      case 0:
         resetAllItems(false);
         resetItem(25, 0, 4, true);
         resetItem(84, 0, 4, true);
         if (previousState == 5) {
            gameType = 2;
            tableSize = difficultySteps[difficultySteps.length - 1];
            opponentLevel = 0;
            blindSpeed = 0;
         }

         selectQuickGameSlider(30);
         selectQuickGameSlider(29);
         selectQuickGameSlider(28);
         setFocus(25, 3);
         refreshQuickGameView();
         break;
      case 1:
         cityIndex = 0;
         tableInCity = 0;
         gameTypeFocused = false;
         break;
      case 2:
         if (focusScreen == 25 && choiceArmed) {
            switch (focusItem) {
            case 2:
               if (soundEnabled) {
                  playSound(0);
               }

               popState(true, true);
               break;
            case 3:
               if (soundEnabled) {
                  playSound(1);
               }

               tableSize = difficultySteps[tableSize];
               if (gameType == 2) {
                  blindSpeed = -1;
               }

               if (readInt(258) < buyIn) {
                  chipsNeeded = buyIn;
                  showPopup(14, 13, true);
                  return;
               } else {
                  balanceBefore = readInt(258);
                  addBankroll(-buyIn, true);
                  startLoading(26, loadPercents, true);
               }
               break;
            case 4:
               if (gameType != 0 && soundEnabled) {
                  playSound(9);
               }

               gameType = 0;
               refreshQuickGameView();
               break;
            case 5:
               if (gameType != 2 && soundEnabled) {
                  playSound(9);
               }

               gameType = 2;
               refreshQuickGameView();
            }
         }

         switch (focusItem) {
         case 10:
            selectQuickGameSlider(28);
            break;
         case 11:
            selectQuickGameSlider(29);
            break;
         case 12:
            selectQuickGameSlider(30);
            break;
         default:
            sliderItem = -1;
            selectQuickGameSlider(-1);
         }

         handleSliderKeys();
      }

   }

   private static void selectQuickGameSlider(int target) {
      lastCursor = sliderItem;
      ScriptedScene.setItemVisible(25, 34, gameTypeFocused && gameType != 2);
      ScriptedScene.setItemVisible(25, 35, gameTypeFocused && gameType == 2);

      if (target != -1 && lastCursor != target) {
         refreshQuickGameView();
      } else {
         return;
      }

      ScriptedScene.selectItem(25, 11);
      int spriteSize = packSprites[ScriptedScene.spriteId].getFrameSize(ScriptedScene.spriteFrame);
      sliderScreen = 25;
      sliderItem = target;
      sliderVertical = false;

      if (target != -1) {
         ScriptedScene.selectItem(sliderScreen, sliderItem);
         sliderTrackLength = ScriptedScene.width - spriteSize;
         sliderTrackStart = ScriptedScene.offsetX + spriteSize / 2;
         switch (target) {
            case 28:
               sliderMin = 0;
               sliderMax = difficultySteps.length - 1;
               sliderValue = tableSize;
               break;
            case 29:
               sliderMin = 0;
               sliderMax = 2;
               sliderValue = opponentLevel;
               break;
            case 30:
               sliderMin = 0;
               sliderMax = 2;
               sliderValue = blindSpeed;
               break;
         }
         sliderStep = 1;
         refreshSlider();
      }
   }

   private static void refreshQuickGameView() {
      boolean isZero = gameType == 2;
      ScriptedScene.setItemChecked(25, 5, isZero);
      ScriptedScene.setItemChecked(25, 4, !isZero);
      ScriptedScene.setFocusable(25, 5, !isZero);
      ScriptedScene.setFocusable(25, 4, isZero);
      ScriptedScene.setItemVisible(25, 12, !isZero);
      ScriptedScene.setItemVisible(25, 9, !isZero);
      ScriptedScene.setItemVisible(25, 19, !isZero);
      ScriptedScene.setItemVisible(25, 24, !isZero);
      ScriptedScene.setItemVisible(25, 30, !isZero);
      ScriptedScene.setFocusable(25, 12, !isZero);
      cityIndex = 8;
      tableInCity = (isZero ? 0 : 1);
      buyIn = getTableParam(2);
      placePrizes = copyPlacePrizes();
      startingChips = getTableParam(4);
      ScriptedScene.setTextId(25, 32, getTableParam(1));
      ScriptedScene.setText(25, 23, getTableInfoText(3));
      ScriptedScene.setText(25, 21, getTableInfoText(2));
   }

   private static void runCollectionScreen(int phase) {
      switch (phase) {
      case 0:
         resetAllItems(false);
         resetItem(78, 0, 4, true);
         resetItem(79, 0, 2, true);
         resetItem(84, 0, 4, true);
         ScriptedScene.focusIndex = -1;
         ScriptedScene.pendingFocus = -1;
         ScriptedScene.lastFocus2 = -1;
         ScriptedScene.scrollOffset = 0;

         for(int entry = 0; entry <= 31; ++entry) {
            ScriptedScene.setTextId(79, entry + 81, frameY[entry]);
            int val = entry;
            if (val >= 16) {
               val = entry % 4 << 2;
               val += entry % 16 / 4;
            }
            ScriptedScene.setText(79, entry + 153, String.valueOf(readShort(199 + (val << 1))));
            ScriptedScene.selectItem(79, entry + 41);
            ScriptedScene.spriteId = 19;
            ScriptedScene.spriteFrame = frameX[entry];
            ScriptedScene.encodeItem(79, entry + 41);
            ScriptedScene.setText(79, 184, String.valueOf(readShort(199 + (frameX[entry] << 1))));
         }

         for(int row = 0; row <= 7; ++row) {
            ScriptedScene.setTextId(79, row + 73, row + 2412);
            ScriptedScene.setItemVisible(79, 117 + row * 5, isRowComplete(row));
            ScriptedScene.setItemVisible(79, row + 185, isRowComplete(row));
            ScriptedScene.setFocusable(79, 117 + row * 5, isRowComplete(row));
         }

         if (collectionScrollY >= 0) {
            ScriptedScene.selectItem(79, 0);
            frameWidth = ScriptedScene.height;
            ScriptedScene.selectItem(79, 193);
            frameWidth -= ScriptedScene.height;
            ScriptedScene.setBlockY(79, 0);
         }

         ScriptedScene.selectItem(78, 7);
         int spriteSize = packSprites[ScriptedScene.spriteId].getFrameSize(ScriptedScene.spriteFrame);
         sliderScreen = 78;
         sliderItem = 5;
         sliderVertical = true;
         ScriptedScene.selectItem(sliderScreen, sliderItem);
         sliderTrackLength = ScriptedScene.height - spriteSize;
         sliderTrackStart = ScriptedScene.offsetY + spriteSize / 2;
         sliderMin = 0;
         sliderMax = -frameWidth;
         sliderValue = -collectionScrollY;
         sliderStep = 1;
         refreshSlider();
         sliderItem = -1;
         if ((keyLimit - 113 + 1) % 5 == 0 && !isRowComplete((keyLimit - 113 + 1) / 5)) {
            setFocus(79, keyLimit - 4);
         } else {
            setFocus(79, keyLimit);
         }
         break;
      case 2:
         if (getFocusValue(78) == 4) {
            if (soundEnabled) {
               playSound(0);
            }

            popState(true, true);
            collectionScrollY = 0;
         }

         int focused = getFocusValue(79);
         if (focused >= 113 && focused <= 152) {
            if ((focused - 113 + 1) % 5 != 0) {
               short frame = frameX[(focusItem - 113) - (focused - 113) / 5];
               if (collectionPrices[0] > readInt(258)) {
                  chipsNeeded = collectionPrices[0];
                  showPopup(14, 13, true);
               } else {
                  if (soundEnabled) {
                     playSound(1);
                  }

                  cardToBuy = frame;
                  showPopup(16, 13, true);
               }
            } else if (isRowComplete((focused - 113) / 5)) {
               if (soundEnabled) {
                  playSound(1);
               }

               tradeSetButton = focusItem;
               showPopup(12, 13, true);
            }

            keyLimit = focused;
         }

         ScriptedScene.selectItem(79, focusItem);
         if (focusScreen == 79 && focusItem >= 113 && focusItem <= 152) {
            ScriptedScene.selectItem(79, 1);
            int top = ScriptedScene.offsetY - ScriptedScene.baseY;
            ScriptedScene.selectItem(79, (focusItem - 113) / 5 + 1);
            sliderValue = -(collectionScrollY = -(ScriptedScene.offsetY - ScriptedScene.baseY - top));
            refreshSlider();
         }

         ScriptedScene.setBlockY(79, collectionScrollY);
         return;
      default:
         return;
      }
   }

   private static final boolean isRowComplete(int row) {
      for (int column = 0; column < 4; column++) {
         int val = row < 4 ? (row << 2) + column : row % 4 + (column << 2);
         if (readShort(199 + (val << 1)) <= 0)
            return false;
      }
      return true;
   }

   private static boolean anyTrophyPending() {
      for (int idx = 0; idx < 96; idx++) {
         if (awardPending[idx]) {
            return true;
         }
      }
      return false;
   }

   private static void clearPendingTrophies() {
      for (int idx = 0; idx < 96; idx++) {
         awardPending[idx] = false;
      }
   }

   private static void showPendingTrophy() {
      for (int idx = 0; idx < 96; idx++) {
         if (awardPending[idx]) {
            if (soundEnabled)
               playSound(5);
            clearPendingTrophies();
            ScriptedScene.setTextId(81, 4, 2408);
            ScriptedScene.setTextId(81, 3, idx + 2312);
            ScriptedScene.setSpriteFrame(81, 5, idx);
            ScriptedScene.setTextId(81, 6, 1109);
            if (firstRun) {
               resetItem(81, 0, 2, true);
               firstRun = false;
               setFocus(81, 0);
            }
            ScriptedScene.setFocusable(14, 0, false);
            ScriptedScene.setItemVisible(9, 48, false);
            ScriptedScene.setItemVisible(70, 0, false);
            updateItem(73, false);
            return;
         }
      }
   }

   public static final void awardTrophy(int cell) {
      if (!readFlag(181, cell)) {
         awardPending[cell] = true;
         writeFlag(181, cell, true);
         userSaveDirty = true;
         boolean allDone = true;
         for (int k = 0; k < 96; k++) {
            if (!readFlag(181, k)) {
               if (k != 92) {
                  allDone = false;
               }
            }
         }
         if (allDone)
            awardTrophy(92);
         // Each group of eight cells completes one board entry.
         for (int k = 0; k < boardSize; k++) {
            if (!readFlag(232, k)) {
               boolean filled = true;
               for (int bit = k << 3; bit < (k << 3) + 8; bit++) {
                  if (!readFlag(181, bit)) {
                     filled = false;
                     break;
                  }
               }
               if (filled) {
                  boardFilled[k] = true;
                  addBankroll(5000, false);
                  writeFlag(232, k, true);
               }
            }
         }
      }
   }

   private static void markSpecialCells() {
      if (hasPaymentOption()) {
         awardTrophy(93);
         awardTrophy(94);
         awardTrophy(95);
      }
   }


	private static void runTrophyScreen(int phase) {
		switch(phase) {
			case 0:
				setAllDirty(false);
				int[][] trophyNames = new int[8][12];
				int[][] trophyDescriptions = new int[8][12];
				int[][] trophyFrames = new int[8][12];
				int[][] iconPalettes = new int[8][12];
				int[][] textPalettes = new int[8][12];
				String[] setNames = new String[12];
				for(int column = 0; column < 8; ++column) {
					for(int row = 0; row < 12; ++row) {
						int trophy = (row << 3) + column;
						trophyNames[column][row] = 2216 + trophy;
						trophyDescriptions[column][row] = 2312 + trophy;
						trophyFrames[column][row] = trophy;
						iconPalettes[column][row] = readFlag(181, trophy) ? 0 : 1;
						textPalettes[column][row] = readFlag(181, trophy) ? 3 : 0;
						if(column == 0) setNames[row] = getFormattedText(2568, String.valueOf(row + 1));
					}
				}

				ScriptedScene.startList(76, 9, 77, -1, 8, true);

				for(int index = 0; index < 8; ++index) {
					ScriptedScene.addListItems(index + 0, 0, trophyFrames[index]);
					addListItems(index + 19, 2, trophyDescriptions[index]);
					addListItems(index + 11, 2, trophyNames[index]);
					addListItems(index + 11, 8, textPalettes[index]);
					addListItems(index + 19, 8, textPalettes[index]);
					addListItems(index + 0, 8, iconPalettes[index]);
				}

				addListItems(10, 6, setNames);
				if(hasPaymentOption()) {
					ScriptedScene.scrollMin += 182;
				}

				ScriptedScene.selectItem(76, 8);
				int itemHeight = packSprites[ScriptedScene.spriteId].getFrameHeight(ScriptedScene.spriteFrame);
				sliderScreen = 76;
				sliderItem = 6;
				ScriptedScene.selectItem(sliderScreen, sliderItem);
				int itemY = ScriptedScene.offsetY;
				sliderTrackLength = ScriptedScene.height - (itemHeight << 1);
				sliderTrackStart = itemY + itemHeight;
				sliderMin = 0;
				sliderMax = -ScriptedScene.scrollMin;
				sliderValue = -ScriptedScene.scrollOffset;
				sliderStep = 3;
				sliderVertical = true;
				refreshSlider();
				resetItem(76, 0, 4, true);
				break;
			case 2:
				if(GameUtil.isKeyPressed(19)) {
					if(soundEnabled) {
						playSound(0);
					}

					popState(true, true);
				}

				if(handleSliderKeys()) {
					ScriptedScene.scrollOffset = -sliderValue;
				}
		}

	}

	private static final boolean tickCounters() {
		switch(currentState) {
			case 7:
			case 46:
				bonusPoints = 0;
				sceneIndex = Math.max(sceneIndex - 1, 0);
				return false;
			case 42:
				shopFocusRow = 0;
				shopListScroll = 1;
				finished = false;
				return false;
			case 44:
				screenId = -1;
				cursorY = -1;
				jumpHeight = 0;
				savedIndex = 0;
				shopListScroll = 1;
				return false;
			default:
				return true;
		}
	}

	private static void refreshTopBar() {
		ScriptedScene.setItemVisible(84, 8, hasPaymentOption());
		ScriptedScene.setText(84, 11, formatNumber(readInt(258), true, Integer.MAX_VALUE));
		ScriptedScene.setText(84, 12, getFormattedText(2567, String.valueOf(saveData[274])));
		ScriptedScene.setText(84, 15, readString(104));
		ScriptedScene.setSpriteFrame(84, 2, 19 + saveData[103]);
		ScriptedScene.selectItem(84, 17);
		ScriptedScene.setWidth(84, 16, packSprites[ScriptedScene.spriteId].getFrameWidth(ScriptedScene.spriteFrame) * getProgressPercent() / 100);
		ScriptedScene.invalidateScreen();
	}

	private static void addBankroll(int amount, boolean countAsRound) {
		writeInt(258, readInt(258) + amount);
		if(countAsRound) {
			writeInt(262, readInt(262) + amount);
			applyThresholds(readInt(262), scoreAwards);
		}

		refreshTopBar();
		userSaveDirty = true;
	}

	private static void addExperience(int earned) {
		rankRaised = false;
		accumulated += earned;
		writeInt(270, readInt(270) + earned);
		int points = readInt(270);

		for(int rank = levelTable.length - 1; rank >= 0; --rank) {
			if(points >= levelTable[rank] && rank + 1 > saveData[274]) {
				applyThresholds(rank + 1, levelAwards);
				saveData[274] = (byte)(rank + 1);
				ScriptedScene.selectItem(84, 17);
				addActor(ScriptedScene.offsetX, ScriptedScene.offsetY, ScriptedScene.offsetX, ScriptedScene.offsetY, packSprites[12], 3, -1, 1, null, currentState, false, currentState);
				scheduleSound(15, 250L, 1, currentState, true);
				rankRaised = true;
				GameUtil.randomInt(0, 100);
				int slotValue = GameUtil.randomInt(0, 16);

				for(int slot = 0; slot < demoMoves.length; ++slot) {
					if(demoMoves[slot] == -1) {
						demoMoves[slot] = slotValue;
						break;
					}
				}

				if(!inTransition) {
					inTransition = popSlot();
				}

				cheatLevel = 0;
				break;
			}
		}

		if(saveData[274] - levelAtTableStart >= 2) {
			awardTrophy(91);
		}

		playHandResultSound(humanWonHand);
		refreshTopBar();
		userSaveDirty = true;
	}

	// level-up gift: one of the 16 collection cards, given at once, so nothing stays on show
	private static boolean popSlot() {
		int slot = demoMoves[0];
		System.arraycopy(demoMoves, 1, demoMoves, 0, demoMoves.length - 1);
		demoMoves[demoMoves.length - 1] = -1;
		writeShort(199 + (slot << 1), readShort(199 + (slot << 1)) + 1);
		saveDirty = true;
		return false;
	}

	private static int getProgressPercent() {
		int rank;
		if((rank = Math.min(saveData[274], levelTable.length)) == 100) {
			return 100;
		} else {
			return (readInt(270) - levelTable[rank - 1]) * 100 / (levelTable[rank] - levelTable[rank - 1]);
		}
	}

	private static void applyThresholds(int value, int[] thresholds) {
		for(int index = 0; index < thresholds.length && value >= thresholds[index]; index += 2) {
			awardTrophy(thresholds[index + 1]);
		}

	}

	private static boolean hasPendingFlags() {
		for(int index = 0; index < boardSize; ++index) {
			if(boardFilled[index]) {
				return true;
			}
		}

		return false;
	}

	private static void processPending() {
		for(int index = 0; index < boardSize; ++index) {
			if(boardFilled[index]) {
				if(soundEnabled) {
					playSound(5);
				}

				boardFilled[index] = false;
				ScriptedScene.setText(81, 4, getFormattedText(2640, String.valueOf(index + 1)));
				ScriptedScene.setText(81, 3, getFormattedText(2641, formatNumber(bonusDelay, true, Integer.MAX_VALUE)));
				ScriptedScene.setSpriteFrame(81, 5, 96);
				ScriptedScene.setTextId(81, 6, 1109);
				if(boardDone) {
					resetItem(81, 0, 2, true);
					boardDone = false;
				}
				break;
			}
		}

	}

	private static boolean hasAnyPending() {
		if(anyTrophyPending()) {
			return true;
		} else if(hasPendingFlags()) {
			if(boardDone) {
				if(!isItemVisible(81)) {
					processPending();
				}
			}

			return true;
		} else {
			if(!isItemVisible(81)) return false;

			return true;
		}
	}

	private static void buildNodes() {
		for(int index = 0; index < tableSize; ++index) {
			addSorted(new Player(index * 9 / tableSize, index - 1));
		}

		refreshSlots();
	}

	public static final int getAvatarForName(int nameId) {
		for(int index = 0; index < frameOffsets.length; index += 2) {
			if(frameOffsets[index] == nameId) {
				return frameOffsets[index + 1];
			}
		}

		return 0;
	}

	public static final int pickAiNameId() {
		short nameId;
		do {
			nameId = frameOffsets[GameUtil.randomInt(0, frameOffsets.length / 2) << 1];

			int index;
			for(index = 0; index < seatedCount; ++index) {
				if(GameUtil.getText(nameId).equals(seatedPlayers[index].displayName())) {
					nameId = -1;
					break;
				}
			}

			if(nameId != -1 && bustedNames != null) {
				for(index = 0; index < bustedNameCount; ++index) {
					if(GameUtil.getText(nameId).equals(bustedNames[index])) {
						nameId = -1;
						break;
					}
				}
			}
		} while(nameId == -1);

		return nameId;
	}

	public static int getSmallBlind() {
		return smallBlind;
	}

	public static int getBigBlind() {
		return smallBlind << 1;
	}

	private static void resetState() {
		seatedCount = 0;
		bustedCount = 0;
		accumulated = 0;
		finishPlace = -1;
		winStreak = 0;
		levelAtTableStart = saveData[274];
		tableHandCount = 0;
		trailingAtHandFour = false;
		roundBonus = 0;
		firstRun = true;
		boardDone = true;
		aborted = false;
		if(hasPaymentOption() && !canContinue) {
			if(isPaymentAvailable()) {
				if(readInt(252) == 0) {
					storeSavedTime(System.currentTimeMillis());
				}

				int useCount;
				if((useCount = readInt(252)) <= 3) {
					writeInt(252, useCount + 1);
				}
			} else {
				storeSavedTime(System.currentTimeMillis());
			}
		}

		roundFlag = false;
		if(canContinue) {
			smallBlind = getTableParam(3);
			buyIn = getTableParam(2);
			startingChips = getTableParam(4);
			placePrizes = copyPlacePrizes();
			tableSize = 9;
			blindSpeed = -1;
			switch(gameType) {
				case 0:
					blindSpeed = getTableParam(5);
					break;
				case 1:
					autoPlayFlag = getTableParam(6);
					blindSpeed = getTableParam(5);
					break;
				case 2:
				default:
					break;
				case 3:
					extraB = getTableParam(6);
					extraCount = extraB + 1;
					blindSpeed = getTableParam(5);
					break;
				case 4:
					extraLimit = getTableParam(6);
					blindSpeed = getTableParam(5);
					break;
				case 5:
					blindSpeed = getTableParam(5);
					tableSize = 2;
			}
		} else {
			cityIndex = 8;
			tableInCity = gameType == 2 ? 0 : 1;
			smallBlind = getTableParam(3);
			tableInCity = 0;
			cityIndex = 0;
		}

		int deckId;
		if(canContinue) {
			deckId = 31 + (cityIndex << 2) + tableInCity;
		} else {
			deckId = (gameType == 2 ? 25 : 28) + opponentLevel;
		}

		GameUtil.openPack("/6");
		profileTiers = (byte[])GameUtil.readObject(deckId);
		int slotCount = tableSize - 1;
		int tier = 1;
		int filled = 0;
		int remaining = tableSize - 1;
		boolean[] taken = new boolean[slotCount];

		for(int slot = 0; slot < slotCount; ++slot) {
			taken[slot] = false;
		}

		byte[] codes = profileTiers;

		// each deck entry takes 7 bytes; byte 6 holds the tier it belongs to
		while(filled < slotCount) {
			int entry = 0;

			while(entry < 16) {
				int offset = entry * 7;
				if(codes[offset + 6] != tier) {
					++entry;
					continue;
				}

				int count = GameUtil.randomInt(codes[offset + 2], codes[offset + 3] + 1);
				byte rowType = codes[offset];
				byte colType = codes[offset + 1];

				for(int added = 0; added < count && filled < slotCount; ++added) {
					int pick = GameUtil.randomInt(0, remaining);
					int slot = 0;

					for(int candidate = 0; candidate < 8; ++candidate) {
						if(!taken[candidate]) {
							if(pick == slot) {
								taken[candidate] = true;
								slot = candidate;
								break;
							}

							++slot;
						}
					}

					int base = slot * 6;
					aiProfiles[base] = GameUtil.randomInt(primaryRanges[rowType << 1], primaryRanges[(rowType << 1) + 1]);
					aiProfiles[base + 1] = GameUtil.randomInt(secondaryRanges[colType << 1], secondaryRanges[(colType << 1) + 1]);
					aiProfiles[base + 2] = GameUtil.randomInt(primaryExtraRanges[rowType << 1], primaryExtraRanges[(rowType << 1) + 1]);
					aiProfiles[base + 3] = GameUtil.randomInt(secondaryExtraRanges[colType << 1], secondaryExtraRanges[(colType << 1) + 1]);
					int combined = (rowType << 2) + colType;
					aiProfiles[base + 4] = GameUtil.randomInt(profileTiers[offset + 4], profileTiers[offset + 5] + 1);
					aiProfiles[base + 5] = GameUtil.randomInt(combinedRanges[combined << 1], combinedRanges[(combined << 1) + 1]);
					++filled;
					--remaining;
				}
				break;
			}

			++tier;
		}

		initArrays();
		if(blindSpeed != -1) {
			handsUntilBlindRise = alphabetLimits[blindSpeed];
		}

		seatedPlayers = new Player[9];
		bustedPlayers = new Player[9];
		bustedNames = new String[27];
		bustedNameCount = 0;
		potAmounts = new int[seatedPlayers.length - 1];
		switch(gameType) {
			case 3:
				buildNodes();

				for(int marked = 0; marked < extraCount; ++marked) {
					int pick = GameUtil.randomInt(1, seatedCount);
					if(!seatedPlayers[pick].hasBounty) {
						seatedPlayers[pick].hasBounty = true;
					} else {
						--marked;
					}
				}
				break;
			case 5:
				addSorted(new Player(0, -1));
				addSorted(new Player(5, 0));
				break;
			case 6:
				break;
			default:
				if(tableSize > 2) {
					buildNodes();
					break;
				}

				addSorted(new Player(0, -1));
				addSorted(new Player(5, 0));
		}

		for(int index = 0; index < seatedCount; ++index) {
			Player node = seatedPlayers[index];
			node.setChips(startingChips);
			node.resetForHand();
		}

		refreshSlots();
		dealerSeat = seatedPlayers[GameUtil.randomInt(0, seatedCount)];
		smallBlindSeat = seatedCount == 2 ? dealerSeat : pickNextSeat(dealerSeat, 1);
		bigBlindSeat = pickNextSeat(smallBlindSeat, 1);
		gamePhase = 0;
		if(currentPhase != gamePhase) {
			currentPhase = gamePhase;
		}

	}

	private static void initArrays() {
		counters = new int[7];
		boardCards = new Card[5];
	}






	private static int[] cachedValues = null;


	private static boolean limitFlag = false;


	private static String infoText;








	private static boolean readyFlag;

	private static boolean shownFlag;

	private static boolean lockedFlag;

	private static boolean changedFlag;

	private static boolean skipFlag;





	private static int[] scoreValues;

	private static int[] stepValues;

	private static int[] limitValues;

	private static boolean waitFlag;



	private static boolean doneFlag;




	private static boolean roundFlag;


	private static int bonusPoints;



	private static int cheatLevel;


	private static Player[] bustedPlayers;






	private static Player dealerSeat;

	private static Player smallBlindSeat;

	public static Player bigBlindSeat;

	private static int smallBlind;


	private static int handsUntilBlindRise;


	private static int finishPlace;




	private static int autoPlayFlag;

	private static int extraCount;

	private static int extraB;

	private static int extraLimit;




	public static int[] counters;

	public static Card[] boardCards;






	private static byte[] profileTiers;

	public static int[] aiProfiles;

	public static int selectedValue;

	private static boolean rankRaised;

	private static int accumulated;









	private static int winStreak;

	private static int levelAtTableStart;

	private static int tableHandCount;

	private static boolean trailingAtHandFour;

	private static int roundBonus;











	public static int activeItem;






	private static boolean aborted;

   private static int cursorIndex;
   private static int elapsedTicks2;
   private static int cProb;
   private static int cursorPos;
   private static int[] cardValues2;
   private static boolean layoutReady;
   private static boolean menuVisible;
   private static int[] probGrid;
   private static int[] pileThresholds;
   private static int[] deckBytes;
   private static int transferCountdown;
   public static Player buttonSeat;
   public static int raiseIncrement;
   public static int betToMatch;
   private static int collectedPot;
   private static int potIndex;
   private static byte[] tableBytes;
   public static int callsSinceRaise;
   public static int raiseState;
   public static boolean trapSet;
   public static int foldStreak;
   private static Player dealTarget;
   private static int flipCount;
   static boolean autoAdvance;
   private static boolean autoMoveDone;
   public static int betCount;
   public static boolean betMadeThisHand;
   public static boolean humanBetThisHand;
   private static boolean wonUncontested;
   private static int foldedOpponents;
   private static boolean beatPocketAces;
   private static int playersThisHand;
   private static int winCount;
   private static int lossCount;
   private static int bustedThisHand;
   private static Player lastBusted;
   private static byte[] deckCards;
   private static int cardsLeft;

   private static void shuffleDeck() {
      betMadeThisHand = false;
      humanBetThisHand = false;
      cardBack = saveData[198];
      transferCountdown = 0;
      cardsLeft = 52;
      byte[] deck = new byte[52];
      int rank = 0;
      int suit = 0;

      for(int index = 0; index < 52; ++index) {
         deck[index] = encodeCard(rank++, suit);
         if (rank >= 13) {
            rank = 0;
            ++suit;
            if (suit >= 4) {
               suit = 0;
            }
         }
      }

      deckCards = deck;

      for(int index = 0; index < cardsLeft; ++index) {
         int swapIndex = GameUtil.randomInt(0, cardsLeft);
         byte card = deck[index];
         deck[index] = deck[swapIndex];
         deck[swapIndex] = card;
      }

      betToMatch = raiseIncrement = smallBlind << 1;
      potIndex = 0;
      collectedPot = 0;
      betCount = 0;
      autoAdvance = false;
      fillZeroInts(potAmounts);

      for(int index = 0; index < seatedCount; ++index) {
         seatedPlayers[index].resetForHand();
         seatedPlayers[index].addCard(deckCards[--cardsLeft]);
         seatedPlayers[index].addCard(deckCards[--cardsLeft]);
      }

      flipCount = 0;
      boardCardCount = 0;
      boardCardsShown = 0;
      removeActor(packSprites[2]);
      if (smallBlindSeat != null) {
         smallBlindSeat.postBlind(smallBlind);
      }

      if (bigBlindSeat != null) {
         bigBlindSeat.postBlind(smallBlind << 1);
      }

      lastBusted = null;
      actingSeat = bigBlindSeat;
      dealTarget = dealerSeat;
      bestScore2 = 0;
      callsSinceRaise = 0;
      raiseState = 0;
      buttonSeat = dealerSeat;
      refreshSlots();
      gamePhase = 1;
      resetChat();
      recordStat(3, 1);
      playTimedSound(seatedCount);
   }

   private static boolean dealHoleCards() {
      ScriptedScene.selectItem(9, 14 + dealerSeat.position);
      int fromX = ScriptedScene.offsetX;
      int fromY = ScriptedScene.offsetY;
      if (isTimerExpired(2)) {
         dealTarget = pickNextSeat(dealTarget, 2);
         if (dealTarget.spareCount >= 2) {
            return true;
         }

         ++dealTarget.spareCount;
         ScriptedScene.selectItem(9, 14 + dealTarget.position);
         int toX = ScriptedScene.offsetX;
         int toY = ScriptedScene.offsetY;
         int duration;
         if (dealTarget == dealerSeat) {
            duration = 20;
         } else {
            duration = 400;
         }

         addActor(fromX, fromY, toX, toY, packSprites[2], 0 + cardBack, duration, -1, dealTarget, currentState, false, currentState);
         setTimer(2, 100L, -1);
      }

      return false;
   }

   private static void awardKnockouts(int count) {
      if (count >= 6) {
         awardTrophy(13);
      }

      if (count >= 4) {
         awardTrophy(12);
      }

      if (count >= 2) {
         awardTrophy(11);
      }

      int total;
      if ((total = (saveData[129] & 255) << 8 | saveData[130] & 255) <= 1000) {
         writeShort(129, total + count);
         applyThresholds(total + count, playAwards);
      }

      if ((bonusPoints += count) == tableSize - 1) {
         awardTrophy(14);
      }

   }

   // Card ranks are read from the low nibble of a card byte; -1 marks an empty slot.
   private static void resolveRound() {
      autoAdvance = false;
      autoMoveDone = false;
      boolean highlightBest;
      if (countActive(false) > 1) {
         highlightBest = true;
      } else {
         highlightBest = false;
      }

      boolean onlyOne = onlyOneLeft();
      int bestValue = 0;
      int bestIndex = -1;
      int humanWinnings = 0;
      byte[] winners = new byte[seatedCount];

      int index;
      for(; potIndex >= 0; --potIndex) {
         int winnerCount = 0;
         int topValue = 0;
         int contenders = 0;

         for(index = 0; index < seatedCount; ++index) {
            if (!seatedPlayers[index].folded && seatedPlayers[index].extraCount >= potIndex) {
               ++contenders;
               topValue = Math.max(topValue, seatedPlayers[index].getHandValue());
            }
         }

         for(index = 0; index < seatedCount; ++index) {
            if (!seatedPlayers[index].folded) {
               if (!onlyOne) {
                  seatedPlayers[index].setShowCards(true);
               }

               if (seatedPlayers[index].getHandValue() == topValue && seatedPlayers[index].extraCount >= potIndex) {
                  winners[winnerCount++] = (byte)index;
               }

               if (bestValue <= seatedPlayers[index].getHandValue()) {
                  bestValue = seatedPlayers[index].getHandValue();
                  bestIndex = index;
               }
            }
         }

         if (winnerCount != 0) {
            int share = potAmounts[potIndex] / winnerCount;

            for(int winnerIndex = 0; winnerIndex < winnerCount; ++winnerIndex) {
               Player winner = seatedPlayers[winners[winnerIndex]];
               winner.addChips(share);
               if (contenders > 1 && winnerCount < contenders || potIndex == 0) {
                  if (!winner.acted && winner.human) {
                     recordStat(4, 1);
                  }

                  winner.settleHand();
               }

               if (winner.human) {
                  humanWinnings += share;
                  if (boardCardsShown > 0) {
                     applyThresholds(share, coinAwards);
                  }
               }
            }

            if (highlightBest) {
               Player best;
               evaluateHand(best = seatedPlayers[bestIndex]);

               for(int cardIndex = 0; cardIndex < best.cards.length; ++cardIndex) {
                  if (!containsByte(best.cards[cardIndex], bestBytes, bestBytes.length)) {
                     best.cards[cardIndex] = (byte)(best.cards[cardIndex] | 128);
                  }
               }

               for(int cardIndex = 0; cardIndex < boardCardCount; ++cardIndex) {
                  if (!containsByte(cardDeck[cardIndex], bestBytes, bestBytes.length)) {
                     cardDeck[cardIndex] = (byte)(cardDeck[cardIndex] | 128);
                  }
               }
            }

            humanWonHand = humanPlayer.acted;
            highlightBest = false;
         }
      }

      if (humanPlayer.acted) {
         recordStat(1, humanWinnings);
      }

      bannerMode = 0;
      collectedPot = 0;
      betCount = 0;
      if (seatedPlayers[0].human) {
         wonUncontested = false;
         foldedOpponents = 0;
         beatPocketAces = false;
         playersThisHand = seatedCount;

         for(index = 1; index < seatedCount; ++index) {
            if (seatedPlayers[index].folded) {
               ++foldedOpponents;
            }

            byte card;
            if (!seatedPlayers[index].folded && ((card = seatedPlayers[index].cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = seatedPlayers[index].cards[1]) == -1 ? -1 : card & 15) == 12 && seatedPlayers[index].getHandValue() < humanPlayer.getHandValue()) {
               beatPocketAces = true;
            }
         }

         wonUncontested = humanPlayer.acted && foldedOpponents >= playersThisHand - 1;
         if (gameType == 2 && ++tableHandCount == 4 && playersThisHand > 1) {
            boolean behindAll = true;

            for(int other = 1; other < seatedCount; ++other) {
               if (humanPlayer.chips >= seatedPlayers[other].chips) {
                  behindAll = false;
               }
            }

            trailingAtHandFour = behindAll;
         }

         if (!humanPlayer.folded && humanPlayer.getHandValue() >= 0 && humanPlayer.getHandValue() < 100000000 && humanBetThisHand) {
            switch (foldedOpponents) {
               case 1:
                  awardTrophy(52);
                  break;
               case 2:
                  awardTrophy(53);
                  break;
               case 3:
                  awardTrophy(54);
            }
         }

         byte card;
         if (((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 12 || ((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 11 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 11 || ((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 11 || ((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 11 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 12) {
            int streak = saveData[234] + 1;
            saveData[234] = (byte)streak;
         } else {
            saveData[234] = 0;
         }

         if (saveData[234] == 2) {
            awardTrophy(43);
         }

         if (humanBetThisHand && foldedOpponents > 0 && !humanPlayer.folded && (((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 5 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 0 || ((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 0 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 5)) {
            awardTrophy(55);
         }

         if (humanPlayer.acted) {
            int wins;
            if ((wins = (saveData[127] & 255) << 8 | saveData[128] & 255) <= 1000) {
               writeShort(127, wins + 1);
               applyThresholds(wins + 1, matchAwards);
            }

            if (boardCardCount == 3) {
               awardTrophy(26);
            }

            if (boardCardCount == 4) {
               awardTrophy(28);
            }

            if (boardCardCount == 5) {
               awardTrophy(25);
            }

            if (boardCardCount == 0) {
               awardTrophy(27);
            }

            if (((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 5 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 0 || ((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 0 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 5) {
               awardTrophy(10);
            }

            applyThresholds(++winStreak, comboAwards);
            if (wonUncontested) {
               if (seatedPlayers[0].eliminated) {
                  awardTrophy(31);
               }

               if (humanBetThisHand) {
                  awardTrophy(24);
               }

               if (boardCardCount > 3) {
                  awardTrophy(56);
               }
            }

            if (beatPocketAces) {
               awardTrophy(32);
            }

            if (humanPlayer.getHandValue() >= 0 && humanPlayer.getHandValue() < 100000000 && !wonUncontested && playersThisHand == 2) {
               awardTrophy(30);
            }

            if (!betMadeThisHand) {
               awardTrophy(29);
            }

            betMadeThisHand = false;
            if (gameType == 2) {
               applyThresholds(readInt(262) + humanPlayer.chips, scoreAwards);
            }
         } else {
            if (!seatedPlayers[0].folded) {
               addExperience(10);
               if (((card = humanPlayer.cards[0]) == -1 ? -1 : card & 15) == 12 && ((card = humanPlayer.cards[1]) == -1 ? -1 : card & 15) == 12) {
                  awardTrophy(42);
               }
            } else {
               scheduleSound(2, 250L, 1, currentState, true);
            }

            winStreak = 0;
         }
      }

      bustedThisHand = 0;

      boolean removed;
      do {
         removed = false;

         for(index = 0; index < seatedCount; ++index) {
            if (seatedPlayers[index].chips <= 0 && (!seatedPlayers[index].human || gameType != 4)) {
               removeNode(index);
               ++bustedThisHand;
               removed = true;
               break;
            }
         }
      } while(removed);

      ScriptedScene.setItemVisible(9, 13, false);
      if (seatedPlayers[0].human && seatedPlayers[0].acted) {
         addExperience(30);
         awardKnockouts(bustedThisHand);
      }

      setTimer(1, 3000L, currentState);
      actionWaiting[1] = true;
      --handsUntilBlindRise;
      if (handsUntilBlindRise <= 0 && blindSpeed != -1) {
         handsUntilBlindRise = alphabetLimits[blindSpeed];

         for(index = 0; index < charHeights.length; ++index) {
            if (smallBlind < charHeights[index]) {
               smallBlind = charHeights[index];
               announceBlinds();
               break;
            }
         }
      }

      rotateBlinds();
      if (advancePhase()) {
         return;
      }

      gamePhase = 8;
   }

   private static void rotateBlinds() {
      Player next = pickNextSeat(dealerSeat, 0);
      smallBlindSeat = seatedCount == 2 ? next : pickNextSeat(next, 0);
      dealerSeat = next;
      bigBlindSeat = pickNextSeat(smallBlindSeat, 0);
   }

   private static boolean advancePhase() {
      switch (gameType) {
         case 0:
            if (seatedCount == 1 && seatedPlayers[0].human) {
               finishPlace = 0;
               addBankroll(placePrizes[finishPlace], true);
               gamePhase = 9;
               return true;
            }

            if (!seatedPlayers[0].human) {
               if (tableSize > 2) {
                  finishPlace = seatedCount;
                  if (seatedCount < placePrizes.length) {
                     addBankroll(placePrizes[finishPlace], true);
                  }

                  int nextPhase;
                  if (seatedCount <= 2) {
                     nextPhase = 9;
                  } else {
                     nextPhase = 10;
                  }

                  gamePhase = nextPhase;
               } else {
                  gamePhase = 10;
               }

               return true;
            }
            break;
         case 1:
            if (seatedPlayers[0].human && (seatedCount != 1 || !seatedPlayers[0].human)) {
               break;
            }

            int humanOffset;
            if (seatedPlayers[0].human) {
               humanOffset = 1;
            } else {
               humanOffset = 0;
            }

            finishPlace = seatedCount - humanOffset;
            if (seatedCount < placePrizes.length && autoPlayFlag == 1) {
               addBankroll(placePrizes[finishPlace], true);
               if (finishPlace < 3) {
                  gamePhase = 9;
               } else {
                  gamePhase = 10;
               }
            } else {
               gamePhase = 10;
            }

            return true;
         case 2:
            if (!seatedPlayers[0].human) {
               ++lossCount;
               gamePhase = 10;
               return true;
            }

            if (seatedCount == 1) {
               ++winCount;
               finishPlace = 0;
               gamePhase = 9;
               return true;
            }
            break;
         case 3:
            if (seatedPlayers[0].human) {
               int movesNeeded = extraCount;
               int cursorCount = 0;

               for(int index = 0; index < seatedCount; ++index) {
                  if (seatedPlayers[index].hasBounty) {
                     ++cursorCount;
                  }
               }

               if (movesNeeded <= cursorCount || !seatedPlayers[0].human) {
                  if (extraCount <= 0) {
                     gamePhase = 9;
                     finishPlace = 0;
                     addBankroll(placePrizes[finishPlace], true);
                     return true;
                  }
                  break;
               }
            }

            gamePhase = 10;
            return true;
         case 4:
            if (seatedCount == 1) {
               finishPlace = 0;
               gamePhase = 9;
               addBankroll(placePrizes[finishPlace], true);
               return true;
            }

            boolean canPayBlinds;
            if (((player = humanPlayer) != bigBlindSeat || player.chips >= smallBlind << 1) && (player != smallBlindSeat || player.chips >= smallBlind) && player.chips > 0) {
               canPayBlinds = true;
            } else {
               canPayBlinds = false;
            }

            if (!canPayBlinds) {
               setTimer(1, 5000L, currentState);
               gamePhase = 13;
               phaseEnabled = true;
               return true;
            }
            break;
         case 5:
            if (seatedCount == 1) {
               if (seatedPlayers[0].human) {
                  finishPlace = 0;
                  gamePhase = 9;
                  addBankroll(placePrizes[finishPlace], true);
               } else {
                  gamePhase = 10;
               }

               return true;
            }
      }

      return false;
   }

   private static void showTurnControls(Player player) {
      if (!player.human) {
         boolean optionSet;
         if (saveData[4] != 0) {
            optionSet = true;
         } else {
            optionSet = false;
         }

         if (!optionSet && !autoAdvance) {
            ScriptedScene.setTextId(9, 13, 1038);
            ScriptedScene.setItemVisible(9, 13, true);
         } else {
            ScriptedScene.setItemVisible(9, 13, false);
         }

      } else {
         ScriptedScene.setItemVisible(9, 13, false);
         ScriptedScene.applyRangeVisible(11, 0, 7, true);
         ScriptedScene.setItemVisible(11, 2, player.needsToAct());
         ScriptedScene.setTextId(11, 6, betToMatch == 0 ? 1031 : 1027);
         ScriptedScene.setTextId(11, 4, 1024);
         boolean canCall = player.hasMatchedBet() || player.hasChipsToCall();
         ScriptedScene.setItemVisible(11, 1, canCall);
         ScriptedScene.setFocusable(11, 2, player.needsToAct());
         ScriptedScene.setFocusable(11, 1, canCall);
         releaseRow(11);
         if (canCall) {
            ScriptedScene.setText(11, 5, player.hasMatchedBet() ? GameUtil.getText(1026) : getFormattedText(1030, formatNumber(betToMatch - player.currentBet, true, 10000)));
         }

         resetItem(11, 0, 4, true);
      }
   }

   private static boolean handleActionInput() {
      if (!choiceArmed) {
         return false;
      } else {
         if (focusScreen == 11) {
            switch (focusItem) {
               case 0:
                  actingSeat.fold();
                  break;
               case 1:
                  actingSeat.callOrCheck();
                  break;
               case 2:
                  if (soundEnabled) {
                     playSound(1);
                  }

                  updateItem(11, false);
                  resetItem(13, 0, 2, true);
                  openRaiseSlider();
                  int row = highlightScreen;
                  int column = highlightItem;
                  if (row != -1) {
                     ScriptedScene.setItemFocused(row, column, false);
                  }

                  setFocus(13, 3);
                  return false;
               case 3:
                  actingSeat.goAllIn();
            }

            return true;
         } else if (focusScreen == 13) {
            switch(focusItem) {
               case 2:
                  if (soundEnabled) {
                     playSound(6);
                  }

                  sliderStep = 1;
                  sliderValue -= Math.max(1, (smallBlind << 1) / 10);
                  refreshSlider();
                  return false;
               case 3:
                  if (soundEnabled) {
                     playSound(9);
                  }

                  sliderStep = 1;
                  sliderValue += Math.max(1, (smallBlind << 1) / 10);
                  refreshSlider();
                  return false;
               case 5:
                  updateItem(13, false);
                  actingSeat.targetBet = sliderValue;
                  actingSeat.betOrRaise();
                  break;
               case 6:
                  if (soundEnabled) {
                     playSound(0);
                  }

                  updateItem(13, false);
                  resetItem(11, 0, 4, true);
                  int actionFocus;
                  if (ScriptedScene.isItemShown(11, 1)) {
                     actionFocus = 1;
                  } else {
                     actionFocus = 0;
                  }

                  setFocus(11, actionFocus);
                  return false;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   private static void openRaiseSlider() {
      int baseWidth = packSprites[6].getFrameWidth(10) / 2;
      sliderScreen = 13;
      sliderItem = 7;
      ScriptedScene.selectItem(sliderScreen, sliderItem);
      int baseX = ScriptedScene.offsetX;
      sliderTrackLength = ScriptedScene.width - (baseWidth << 1);
      sliderTrackStart = baseX + baseWidth;
      sliderMin = Math.min(actingSeat.targetBet, actingSeat.raiseLimit);
      sliderMax = actingSeat.raiseLimit;
      sliderValue = sliderMin;
      sliderStep = smallBlind << 1;
      sliderVertical = false;
      refreshSlider();
   }


   private static void runGameScreen(int phase) {
      switch (phase) {
         case 0:
            if (gamePhase != 0) {
               System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
               ScriptedScene.invalidateScreen();
            } else {
               resetItem(14, 0, 4, true);
               startSound(30);
            }

            resetItem(9, 0, 4, true);
            ScriptedScene.setItemVisible(9, 13, false);
            resetItem(84, 0, 4, true);
            if (isItemVisible(11)) {
               setFocus(11, ScriptedScene.isItemShown(11, 1) ? 1 : 0);
            }

            if (isItemVisible(13)) {
               setFocus(13, 3);
            }
            return;
         case 1:
            System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
            return;
         case 2:
            if (!isItemVisible(13) && GameUtil.isKeyPressed(19)) {
               if (soundEnabled) {
                  playSound(24);
               }

               System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
               boolean fade = tickCounters();
               previousState = currentState;
               pendingState = 28;
               sceneTransition = fade;
               enterPending = true;
            }

            transitionOnKey(GameUtil.getPressedKey());
            updateTrophyBanner();
            if (actingSeat != null && actingSeat.timer > 0) {
               actingSeat.reduceTimer(frameStep);
            }

            playHand();
            updateSoundQueue();
            return;
         case 3:
            drawBoardCards();
            for (int seat = 0; seat < seatedCount; ++seat) {
               seatedPlayers[seat].paint(GameUtil.currentGraphics);
            }

            drawPot();
      }
   }

   // gamePhase: 0 new hand, 1 deal, 2 next actor, 3 actor to act, 4 board cards, 8 next hand, 9/10/13 table over
   private static void playHand() {
      if (currentPhase != gamePhase) {
         currentPhase = gamePhase;
      }

      switch (gamePhase) {
         case 0:
            shuffleDeck();
            break;
         case 1:
            if (dealHoleCards()) {
               gamePhase = 2;
            }
            break;
         case 2:
            if (!hasActor(packSprites[2], -1)) {
               startTurn();
            }
            break;
         case 3:
            waitTurn();
            break;
         case 4:
            if (!hasActor(packSprites[2], -1)) {
               if (boardCardCount < 3) {
                  dealBoard();
               } else {
                  analyzeBoard(boardCards, boardCardCount);
                  gamePhase = 2;
               }
            }
            break;
         case 8:
         case 9:
         case 10:
            showPendingTrophy();
            actionWaiting[1] = hasAnyPending();
            if (isTimerExpired(1)) {
               if (gamePhase == 8) {
                  shuffleDeck();
               } else {
                  previousState = currentState;
                  pendingState = 51;
                  sceneTransition = false;
                  exitPending = true;
                  enterPending = true;
               }
            }
            break;
         case 13:
            if (isTimerExpired(1)) {
               showPopup(readInt(258) >= buyIn ? 31 : 32, 12, true);
            }
      }
   }

   private static void startTurn() {
      Player next = pickNextSeat(actingSeat, 1);
      if (!onlyOneLeft() && next != null && !next.turnFinished && (countActive(true) > 1 || next.currentBet < betToMatch)) {
         (actingSeat = next).prepareTurn();
         showTurnControls(next);
         if (next.human) {
            setFocus(11, ScriptedScene.isItemShown(11, 1) ? 1 : 0);
         }

         gamePhase = 3;
      } else {
         endStreet();
      }
   }

   private static void waitTurn() {
      boolean acted;
      if (actingSeat.human) {
         if (isItemVisible(13)) {
            handleSliderKeys();
         }

         acted = handleActionInput();
      } else if (acted = actingSeat.timer < 24000) {
         actingSeat.decideAction();
      }

      if (acted) {
         updateItem(11, false);
         ScriptedScene.setItemVisible(9, 13, false);
         gamePhase = 2;
      }
   }

   private static void endStreet() {
      collectBets();
      betToMatch = 0;
      raiseIncrement = smallBlind << 1;
      callsSinceRaise = 0;

      for (int index = 0; index < seatedCount; ++index) {
         seatedPlayers[index].turnFinished = false;
         seatedPlayers[index].actionsTaken = 0;
      }

      actingSeat = dealerSeat;
      if (onlyOneLeft()) {
         resolveRound();
      } else if (boardCardCount < 5) {
         dealBoard();
         gamePhase = 4;
      } else {
         for (int index = 0; index < seatedCount; ++index) {
            if (!seatedPlayers[index].folded) {
               evaluateHand(seatedPlayers[index]);
            }
         }

         resolveRound();
      }
   }

   private static void dealBoard() {
      ScriptedScene.selectItem(9, 14 + dealerSeat.position);
      int fromX = ScriptedScene.offsetX;
      int fromY = ScriptedScene.offsetY;
      ScriptedScene.selectItem(9, 42 + boardCardCount);
      addActor(fromX, fromY, ScriptedScene.offsetX, ScriptedScene.offsetY, packSprites[2], 5 + cardBack, 350, -1, cardDeck, currentState, false, currentState);
      dealBoardCard(deckCards[--cardsLeft]);
   }

   private static void announceBlinds() {
      addChatMessage(null, formatMoney(smallBlind) + "/" + formatMoney(smallBlind << 1));
   }


    /** 当前界面 */
    private static int stateTimer;
    private static int stateStep;
    private static int stateParam;
    private static boolean needsRedraw;
    public static int selectedIndex;
    private static int randomChoice;

    private static byte[] cardDeck = new byte[5];
    private static byte[] showdownCards = new byte[7];
    private static byte[] bestBytes = new byte[5];
    private static int bestSize;
    private static byte[] rankCounts = new byte[13];
    private static byte[] suitCounts = new byte[4];
    private static byte[] pairRanks = new byte[3];
    private static byte[] tripRanks = new byte[2];
    private static boolean chatEnabled2;

    private static void refreshSlider() {
        if (sliderValue != sliderMax) {
            sliderValue = sliderValue / sliderStep * sliderStep;
            int minValue = sliderMin;
            int maxValue = sliderMax;
            sliderValue = Math.max(Math.min(sliderValue, maxValue), minValue);
        }
        if (sliderMax == sliderMin) {
            knobPosition = sliderTrackStart;
        } else {
            knobPosition = (int) (sliderTrackStart + (long) sliderTrackLength * (sliderValue - sliderMin) / (sliderMax - sliderMin));
        }
        switch (sliderScreen) {
            case 13:
                ScriptedScene.setOffsetX(sliderScreen, 4, knobPosition);
                ScriptedScene.setOffsetX(sliderScreen, 8, knobPosition);
                ScriptedScene.setOffsetX(sliderScreen, 9, knobPosition);
                if (sliderValue < humanPlayer.currentBet + humanPlayer.chips) {
                    ScriptedScene.setText(sliderScreen, 9, formatMoney(sliderValue));
                    return;
                } else {
                    ScriptedScene.setTextId(sliderScreen, 9, 1028);
                    return;
                }
            case 15:
                ScriptedScene.setOffsetX(sliderScreen, 19, knobPosition);
                ScriptedScene.setOffsetX(sliderScreen, 21, knobPosition);
                ScriptedScene.setOffsetX(sliderScreen, 22, knobPosition);
                ScriptedScene.setText(sliderScreen, 22, new StringBuffer().append(formatNumber(sliderValue * extraB, true, Integer.MAX_VALUE)).append("/").append(formatNumber(0 * extraB, true, Integer.MAX_VALUE)).toString());
                ScriptedScene.setText(sliderScreen, 15, formatNumber((sliderValue * extraB) + humanPlayer.chips, true, Integer.MAX_VALUE));
                ScriptedScene.setText(sliderScreen, 14, formatNumber(readInt(258) - sliderValue, true, Integer.MAX_VALUE));
                ScriptedScene.selectItem(sliderScreen, 16);
                ScriptedScene.width = knobPosition - ScriptedScene.offsetX;
                ScriptedScene.encodeItem(sliderScreen, 16);
                return;
            case 18:
                ScriptedScene.setOffsetX(18, 10, knobPosition);
                return;
            case 25:
                switch (sliderItem) {
                    case 28:
                        tableSize = sliderValue;
                        ScriptedScene.setOffsetX(25, 10, knobPosition);
                        ScriptedScene.setTextId(25, 25, 2113 + tableSize);
                        ScriptedScene.setTextId(25, 32, 159 + sliderValue);
                        return;
                    case 29:
                        opponentLevel = sliderValue;
                        ScriptedScene.setOffsetX(25, 11, knobPosition);
                        ScriptedScene.setTextId(25, 26, 2098 + opponentLevel);
                        ScriptedScene.setTextId(25, 32, 162 + sliderValue);
                        return;
                    case 30:
                        blindSpeed = sliderValue;
                        ScriptedScene.setOffsetX(25, 12, knobPosition);
                        ScriptedScene.setTextId(25, 24, 2095 + blindSpeed);
                        ScriptedScene.setTextId(25, 32, 165 + sliderValue);
                        return;
                    default:
                        return;
                }
            case 26:
                switch (sliderItem) {
                    case 16:
                        opponentLevel = sliderValue;
                        ScriptedScene.setOffsetX(26, 8, knobPosition);
                        ScriptedScene.setTextId(26, 15, 2098 + opponentLevel);
                        if (showHints) {
                            ScriptedScene.setTextId(26, 27, 162 + sliderValue);
                            return;
                        }
                        return;
                    case 17:
                        blindSpeed = sliderValue;
                        ScriptedScene.setOffsetX(26, 9, knobPosition);
                        ScriptedScene.setTextId(26, 13, 2095 + blindSpeed);
                        if (showHints) {
                            ScriptedScene.setTextId(26, 27, 165 + sliderValue);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 43:
                ScriptedScene.setOffsetX(sliderScreen, 20, knobPosition);
                return;
            case 55:
                ScriptedScene.setOffsetX(55, 2, knobPosition);
                return;
            case 76:
                ScriptedScene.setOffsetY(sliderScreen, 8, knobPosition);
                return;
            case 78:
                ScriptedScene.setOffsetY(78, 7, knobPosition);
                return;
            case 86:
                ScriptedScene.setOffsetY(86, 15, knobPosition);
                ScriptedScene.setOffsetY(86, 18, -sliderValue);
                return;
            case 90:
                ScriptedScene.setOffsetY(sliderScreen, 17, knobPosition);
                return;
            case 94:
                ScriptedScene.setOffsetY(sliderScreen, 9, knobPosition);
                ScriptedScene.setOffsetY(sliderScreen, 12, -sliderValue);
                return;
            case 96:
                ScriptedScene.setOffsetY(sliderScreen, 10, knobPosition);
                return;
            case 99:
                ScriptedScene.setOffsetY(99, 11, knobPosition);
                ScriptedScene.setOffsetY(99, 13, -sliderValue);
                return;
            default:
                return;
        }
    }

    private static boolean handleSliderKeys() {
        if (sliderItem == -1) {
            return false;
        }
        int prevAnchor = sliderValue;
        int pressed = GameUtil.getPressedKey();
        int held = GameUtil.getHeldKey();
        if (sliderVertical) {
            if (held == 14 || held == 2) {
                sliderValue += sliderStep;
                if (soundEnabled) {
                    playSound(9);
                }
            } else if (held == 8 || held == 1) {
                sliderValue -= sliderStep;
                if (soundEnabled) {
                    playSound(9);
                }
            }
        } else if (chatEnabled2 && (currentState == 35 || currentState == 36)) {
            /* do nothing */
        } else if ((pressed == 12 || pressed == 4)
                || ((held == 12 || held == 4) && GameUtil.currentTime - GameUtil.lastTime > 500L)) {
            if (soundEnabled) {
                playSound(9);
            }
            sliderValue += sliderStep;
        } else if ((pressed == 10 || pressed == 3)
                || ((held == 10 || held == 3) && GameUtil.currentTime - GameUtil.lastTime > 500L)) {
            if (soundEnabled) {
                playSound(6);
            }
            sliderValue -= sliderStep;
        }
        if (sliderScreen == 13) {
            sliderStep = smallBlind << 1;
        }
        if (prevAnchor != sliderValue) {
            refreshSlider();
        }
        if (prevAnchor != sliderValue) {
            return true;
        }
        return false;
    }

    private static int countActive(boolean excludeFolded) {
        int cnt = 0;
        for (int i = 0; i < seatedCount; i++) {
            if (!seatedPlayers[i].folded && (!excludeFolded || !seatedPlayers[i].eliminated)) {
                cnt++;
            }
        }
        return cnt;
    }

    private static void spawnNodes() {
        GameUtil.resetInput();
        for (int i = 0; i < randomChoice; i++) {
            int seat;
            if (seatedCount == 9) {
                seat = -1;
            } else {
                seat = 0;
                for (int j = 0; j < seatedCount; j++) {
                    if (seatedPlayers[j].position == seat) {
                        seat++;
                    }
                }
            }
            int pos = seat;
            if (pos == -1) {
                break;
            }
            Player spawned = new Player(pos, 0);
            int chips = GameUtil.randomInt(1000, buyIn * 9 / randomChoice);
            spawned.setChips(chips / (smallBlind << 1) * (smallBlind << 1));
            spawned.resetForHand();
            addSorted(spawned);
        }
        autoPlayFlag--;
        refreshSlots();
    }

    private static void addSorted(Player p) {
        seatedPlayers[seatedCount++] = p;
        int i = seatedCount - 1;
        while (i > 0 && seatedPlayers[i].position < seatedPlayers[i - 1].position) {
            Player tmp = seatedPlayers[i - 1];
            seatedPlayers[i - 1] = seatedPlayers[i];
            seatedPlayers[i] = tmp;
            i--;
        }
    }

    private static void refreshSlots() {
        boolean newChange = false;
        for (int i = 8; i >= 0; i--) {
            boolean st = findNode(i) != null;
            ScriptedScene.selectItem(9, i + 14);
            if (ScriptedScene.visible != st) {
                newChange = true;
                ScriptedScene.visible = st;
                ScriptedScene.encodeItem(9, i + 14);
            }
            ScriptedScene.setItemVisible(9, i + 3, st);
        }
        if (newChange && (currentState == 35 || currentState == 36 || currentState == 23)) {
            ScriptedScene.invalidateScreen();
        }
    }

    private static Player findNode(int targetPos) {
        if (seatedPlayers == null) {
            return null;
        }
        int idx = -1;
        int k = 0;
        while (true) {
            if (k >= seatedCount) {
                break;
            } else if (targetPos == seatedPlayers[k].position) {
                idx = k;
                break;
            } else {
                k++;
            }
        }
        if (idx == -1) {
            int bidx = -1;
            int b = 0;
            while (true) {
                if (b >= bustedCount) {
                    break;
                } else if (targetPos == bustedPlayers[b].position) {
                    bidx = b;
                    break;
                } else {
                    b++;
                }
            }
            if (bidx == -1) {
                return null;
            }
            return bustedPlayers[bidx];
        }
        return seatedPlayers[idx];
    }

    private static void removeNode(int index) {
        lastBusted = seatedPlayers[index];
        int backupSlot = bustedCount;
        bustedCount = backupSlot + 1;
        bustedPlayers[backupSlot] = lastBusted;
        int labelSlot = bustedNameCount;
        bustedNameCount = labelSlot + 1;
        bustedNames[labelSlot] = lastBusted.displayName();
        seatedPlayers[index] = null;
        while (index < seatedCount - 1) {
            seatedPlayers[index] = seatedPlayers[index + 1];
            seatedPlayers[index + 1] = null;
            index++;
        }
        seatedCount--;
        if (lastBusted.hasBounty && humanPlayer == seatedPlayers[0] && humanPlayer.acted) {
            extraCount--;
        }
        refreshSlots();
    }

    private static boolean onlyOneLeft() {
        int folded = 0;
        for (int i = 0; i < seatedCount; i++) {
            if (seatedPlayers[i].folded) {
                folded++;
            }
        }
        return seatedCount - folded == 1;
    }

    private static void collectBets() {
        boolean flagSet = true;
        if (saveData[4] == 0) {
            flagSet = false;
        }
        if (!flagSet && !autoAdvance && soundEnabled) {
            playSound(11);
        }
        int[] bets = new int[seatedCount];
        for (int i = 0; i < seatedCount; i++) {
            bets[i] = seatedPlayers[i].currentBet;
        }
        int[] indices = GameUtil.shuffleIndices(bets, 1);
        for (int i = 0; i < seatedCount; i++) {
            int idx = indices[i];
            int bet = seatedPlayers[idx].currentBet;
            seatedPlayers[idx].betTotal += seatedPlayers[idx].currentBet;
            if (bet != 0) {
                seatedPlayers[idx].extraCount = potIndex;
                if (seatedPlayers[idx].eliminated && !onlyOneLeft() && betToMatch > 0) {
                    int saved = 0;
                    for (int b = 0; b < seatedCount; b++) {
                        int refund = Math.min(seatedPlayers[b].currentBet, bet);
                        seatedPlayers[b].setChipsAndBet(seatedPlayers[b].currentBet + -refund);
                        saved += refund;
                        if (refund > 0) {
                            seatedPlayers[b].extraCount = potIndex;
                        }
                    }
                    betToMatch -= bet;
                    potAmounts[potIndex] += saved;
                    if (!seatedPlayers[idx].folded) {
                        potIndex++;
                    }
                } else {
                    potAmounts[potIndex] += bet;
                    seatedPlayers[idx].setChipsAndBet(0);
                }
            }
        }
        collectedPot = 0;
        betCount = 0;
        for (int i = 0; i < potAmounts.length; i++) {
            collectedPot += potAmounts[i];
        }
        int slot;
        switch (boardCardCount) {
            case 0:
                slot = 2;
                break;
            case 3:
                slot = 3;
                break;
            case 4:
                slot = 4;
                break;
            case 5:
                slot = 5;
                break;
            default:
                slot = -1;
                break;
        }
        counters[slot] = collectedPot;
    }

    // A card byte holds the rank in the low 4 bits and the suit in bits 4-5.
    private static byte encodeCard(int rank, int suit) {
        return (byte) (rank & 0xF | (suit & 3) << 4);
    }

    public static final void drawCard(Graphics g, int card, int x, int y) {
        int rank = card == -1 ? -1 : card & 0xF;
        int suit = card == -1 ? -1 : (card >> 4) & 3;
        packSprites[2].draw(g, rank + suit * 13, x, y, 0, 0, 0);
        if ((card & 0x80) != 0) {
            packSprites[2].draw(g, 79, x, y, 0, 0, 0);
        }
    }

    public static final void drawMarker(Graphics g, int x, int y) {
        packSprites[2].draw(g, 80 + cardBack, x, y, 0, 0, 0);
        packSprites[2].draw(g, 79, x, y, 0, 0, 0);
    }

    private static void sortByRank(byte[] cards) {
        for (int i = 0; i < cards.length; i++) {
            for (int j = 0; j <= (cards.length - 2) - i; j++) {
                int a = cards[j] == -1 ? -1 : cards[j] & 0xF;
                int b = cards[j + 1] == -1 ? -1 : cards[j + 1] & 0xF;
                if (a < b) {
                    byte tmp = cards[j];
                    cards[j] = cards[j + 1];
                    cards[j + 1] = tmp;
                }
            }
        }
    }

    private static void evaluateHand(Player p) {
        byte[] hole = p.getCards();
        int totalCards = hole.length + boardCardCount;
        for (int i = 0; i < showdownCards.length; i++) {
            showdownCards[i] = -1;
        }
        System.arraycopy(hole, 0, showdownCards, 0, hole.length);
        System.arraycopy(cardDeck, 0, showdownCards, hole.length, boardCardCount);
        bestSize = 0;
        sortByRank(showdownCards);

        int isFlush = 0;
        int flushSuit = -1;
        int isStraight = 0;
        int isQuad = 0;
        int quadRank = 0;
        int tripleCount = 0;
        int pairCount = 0;
        int straightHigh = -1;
        int runStart = 0;
        int runEnd = 0;

        fillZeroBytes(rankCounts);
        fillZeroBytes(suitCounts);
        for (int i = 0; i < totalCards; i++) {
            int rank = showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF;
            int suit = showdownCards[i] == -1 ? -1 : (showdownCards[i] >> 4) & 3;
            rankCounts[rank]++;
            suitCounts[suit]++;
        }
        for (int i = 0; i < 4; i++) {
            if (suitCounts[i] >= 5) {
                isFlush = 1;
                flushSuit = i;
                break;
            }
        }
        runStart = rankCounts[12] > 0 ? 1 : 0;
        runEnd = runStart;
        boolean gap = false;
        for (int r = 0; r < 13; r++) {
            if (rankCounts[r] == 4) {
                isQuad = 1;
                quadRank = r;
            } else if (rankCounts[r] == 3) {
                tripRanks[tripleCount++] = (byte) r;
            } else if (rankCounts[r] == 2) {
                pairRanks[pairCount++] = (byte) r;
            }
            if (rankCounts[r] > 0) {
                runStart++;
                runEnd++;
                if (runStart >= 5) {
                    isStraight = 1;
                    straightHigh = r;
                }
            } else {
                runStart = 0;
                if (gap) {
                    runEnd = 0;
                    gap = false;
                } else {
                    gap = true;
                }
            }
        }
        while (isFlush == 1 && isStraight == 1) {
            int sfCount = 0;
            for (int i = 0; i < totalCards; i++) {
                boolean highsRange = (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) > straightHigh - 5
                        && (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) <= straightHigh;
                boolean wheelAce = (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == 12 && straightHigh == 3;
                if ((highsRange || wheelAce)
                        && flushSuit == (showdownCards[i] == -1 ? -1 : (showdownCards[i] >> 4) & 3)) {
                    sfCount++;
                }
            }
            if (sfCount == 5) {
                break;
            }
            isStraight = --straightHigh < 3 ? 0 : 1;
        }
        int handScore = 0;
        if (isStraight == 1 && isFlush == 1 && straightHigh == 12) {
            handScore = 900000000;
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) > 7
                        && (showdownCards[i] == -1 ? -1 : (showdownCards[i] >> 4) & 3) == flushSuit
                        && (bestSize == 0 || (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        } else if (isStraight == 1 && isFlush == 1) {
            handScore = 800000000 + (1 << (straightHigh == -1 ? -1 : straightHigh & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) > straightHigh - 5
                        && (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) <= straightHigh
                        && (showdownCards[i] == -1 ? -1 : (showdownCards[i] >> 4) & 3) == flushSuit
                        && (bestSize == 0 || (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        } else if (isQuad == 1) {
            handScore = 700000000 + (1 << (quadRank == -1 ? -1 : quadRank & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == quadRank) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        } else if ((tripleCount == 1 && pairCount > 0) || tripleCount == 2) {
            int topTrip;
            int topPair;
            if (tripleCount == 2) {
                topTrip = tripRanks[1];
                topPair = tripRanks[0];
            } else {
                topTrip = tripRanks[0];
                topPair = pairRanks[pairCount - 1];
            }
            int pairsAdded = 0;
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == topTrip) {
                    bestBytes[bestSize++] = showdownCards[i];
                } else if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == topPair && pairsAdded < 2) {
                    bestBytes[bestSize++] = showdownCards[i];
                    pairsAdded++;
                }
            }
            handScore = 600000000
                    + ((topTrip == -1 ? -1 : topTrip & 0xF) * 13 << 13)
                    + ((topPair == -1 ? -1 : topPair & 0xF) << 13);
        } else if (isFlush == 1) {
            int val = 0;
            for (int i = 0; i < totalCards; i++) {
                int suit = showdownCards[i] == -1 ? -1 : (showdownCards[i] >> 4) & 3;
                if (suit == flushSuit && bestSize < 5) {
                    int rank = showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF;
                    int base = rank;
                    int exp = rank;
                    for (int e = 1; e < 5 - bestSize; e++) {
                        exp *= base;
                    }
                    val += exp;
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
            handScore = val + 500000000;
        } else if (isStraight == 1) {
            handScore = 400000000 + (1 << (straightHigh == -1 ? -1 : straightHigh & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) > straightHigh - 5
                        && (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) <= straightHigh
                        && (bestSize == 0 || (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        } else if (tripleCount == 1) {
            handScore = 300000000 + (1 << (tripRanks[0] == -1 ? -1 : tripRanks[0] & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == tripRanks[0]) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        } else if (pairCount >= 2) {
            int p1 = pairRanks[pairCount - 1];
            int p2 = pairRanks[pairCount - 2];
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == p2
                        || (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == p1) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
            handScore = 200000000
                    + (1 << (p1 == -1 ? -1 : p1 & 0xF) << 14)
                    + (1 << (p2 == -1 ? -1 : p2 & 0xF) << 13);
        } else if (pairCount == 1) {
            handScore = 100000000 + (1 << (pairRanks[0] == -1 ? -1 : pairRanks[0] & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF) == pairRanks[0]) {
                    bestBytes[bestSize++] = showdownCards[i];
                }
            }
        }
        int kickers = 0;
        while (bestSize < totalCards && bestSize < 5) {
            int bi = -1;
            for (int i = 0; i < totalCards; i++) {
                boolean taken = false;
                for (int j = 0; j < bestSize; j++) {
                    if ((0xFF & bestBytes[j]) == (0xFF & showdownCards[i])) {
                        taken = true;
                        break;
                    }
                }
                if (!taken && (bi == -1
                        || (showdownCards[i] == -1 ? -1 : showdownCards[i] & 0xF)
                        > (showdownCards[bi] == -1 ? -1 : showdownCards[bi] & 0xF))) {
                    bi = i;
                }
            }
            bestBytes[bestSize++] = showdownCards[bi];
            kickers += 1 << (showdownCards[bi] == -1 ? -1 : showdownCards[bi] & 0xF);
        }
        p.setHandValue(handScore + kickers);
    }

   private static int[] tempBuffer;
   private static int[] nutCardsNeeded;
   public static Card[][] entries;
   public static int[] boardSuitCounts;
   public static int flags;
   private static int bestSuit;
   public static int topBoardRank;
   public static int bottomRank;
   public static boolean boardConnected;

   // Checks whether the unsigned byte value occurs among the first count entries.
   private static boolean containsByte(int value, byte[] values, int count) {
      value &= 255;

      for (int i = 0; i < count; i++) {
         if (value == (values[i] & 255)) {
            return true;
         }
      }

      return false;
   }

   private static void reset() {
      if (nutCardsNeeded == null) {
         nutCardsNeeded = new int[11];
      }

      int iteration;
      for (iteration = 0; iteration < 11; iteration++) {
         nutCardsNeeded[iteration] = -1;
      }

      if (entries == null) {
         entries = new Card[11][2];
      }

      for (iteration = 0; iteration < 11; iteration++) {
         for (int sub = 0; sub < 2; sub++) {
            entries[iteration][sub] = new Card();
         }
      }

      if (boardSuitCounts == null) {
         boardSuitCounts = new int[4];
      }

      for (iteration = 0; iteration < 4; iteration++) {
         boardSuitCounts[iteration] = 0;
      }

      flags = 0;
      bestSuit = -1;
      topBoardRank = -1;
      bottomRank = -1;
      boardConnected = false;
   }

   // Analyses 3 to 5 cards and records, per hand category bit in flags, the cards still needed (rank 13 / suit 4 mean "none").
   private static void analyzeBoard(Card[] playerCards, int cardCount) {
      if (cardCount == 3 || cardCount == 4 || cardCount == 5) {
         reset();

         int[] rankMasks = new int[4];
         int totalCards = cardCount;

         // Bit (rank + 1) per suit; bit 0 later mirrors the ace (bit 13) for low straights.
         for (int i = 0; i < totalCards; i++) {
            rankMasks[playerCards[i].getSuit()] |= 1 << playerCards[i].getRank() + 1;
         }

         int allCardsMask = rankMasks[1] | rankMasks[2] | rankMasks[0] | rankMasks[3];

         int idx;
         for (idx = 13; idx > 0; idx--) {
            if ((allCardsMask & 1 << idx) != 0) {
               if (topBoardRank == -1) {
                  topBoardRank = idx - 1;
               }

               bottomRank = idx - 1;
            }
         }

         idx = 0;
         int anchorIndex = -1;
         boolean hasPairedStraight = false;

         for (int bit = 13; bit > -1; bit--) {
            if ((allCardsMask & 1 << bit) != 0) {
               if (anchorIndex == -1) {
                  anchorIndex = bit;
               }

               if (anchorIndex - bit < 4) {
                  if (++idx >= 2) {
                     hasPairedStraight = true;
                  }
               } else {
                  anchorIndex = bit;
                  idx = 1;
               }
            }
         }

         boardConnected = hasPairedStraight;

         for (int index = 0; index < 4; index++) {
            int cardCountInSuit = 0;

            for (int rank = 13; rank > 0; rank--) {
               if ((rankMasks[index] & 1 << rank) != 0) {
                  cardCountInSuit++;
               }
            }

            boardSuitCounts[index] = cardCountInSuit;
         }

         int suitIndex;
         int pipCount1;
         int startRank1;
         int rank1;
         int chainLength1;
         boolean hasStraightFlush;
         for (suitIndex = 0; suitIndex < 4; suitIndex++) {
            if ((rankMasks[suitIndex] & 8192) != 0) {
               rankMasks[suitIndex] |= 1;
            }

            pipCount1 = 0;
            startRank1 = -1;
            hasStraightFlush = false;

            for (rank1 = 9; rank1 < 14; rank1++) {
               if ((rankMasks[suitIndex] & 1 << rank1) != 0) {
                  if (startRank1 == -1) {
                     startRank1 = rank1;
                  }

                  if (rank1 - startRank1 < 5) {
                     if (++pipCount1 >= 3) {
                        hasStraightFlush = true;
                     }
                  } else {
                     startRank1 = rank1;
                     pipCount1 = 1;
                  }
               }
            }

            if (hasStraightFlush) {
               flags |= 1024;
               bestSuit = suitIndex;
            }
         }

         if ((flags & 1024) != 0) {
            chainLength1 = 0;

            for (rank1 = 9; rank1 < 14; rank1++) {
               if ((rankMasks[bestSuit] & 1 << rank1) == 0) {
                  entries[10][chainLength1].setRank((byte)(rank1 - 1));
                  entries[10][chainLength1].setSuit((byte)bestSuit);
                  chainLength1++;
               }
            }

            nutCardsNeeded[10] = chainLength1;
            if (chainLength1 < 2) {
               for (suitIndex = chainLength1; suitIndex < 2; suitIndex++) {
                  entries[10][suitIndex].setRank((byte)13);
                  entries[10][suitIndex].setSuit((byte)4);
               }
            }
         }

         for (suitIndex = 0; suitIndex < 4; suitIndex++) {
            if ((rankMasks[suitIndex] & 8192) != 0) {
               rankMasks[suitIndex] |= 1;
            }

            pipCount1 = 0;
            startRank1 = -1;
            hasStraightFlush = false;

            for (rank1 = 0; rank1 < 13; rank1++) {
               if ((rankMasks[suitIndex] & 1 << rank1) != 0) {
                  if (startRank1 == -1) {
                     startRank1 = rank1;
                  }

                  if (rank1 - startRank1 < 5) {
                     if (++pipCount1 >= 3) {
                        hasStraightFlush = true;
                     }
                  } else {
                     startRank1 = rank1;
                     pipCount1 = 1;
                  }
               }
            }

            if (hasStraightFlush) {
               flags |= 512;
               bestSuit = suitIndex;
            }
         }

         if ((flags & 512) != 0) {
            for (suitIndex = 0; suitIndex < 9; suitIndex++) {
               pipCount1 = 31 << suitIndex;
               startRank1 = rankMasks[bestSuit] & pipCount1;
               startRank1 = ~startRank1 & pipCount1;
               rank1 = 0;

               for (chainLength1 = suitIndex; chainLength1 < suitIndex + 5; chainLength1++) {
                  if ((startRank1 & 1 << chainLength1) != 0) {
                     rank1++;
                  }
               }

               if (rank1 <= 2) {
                  chainLength1 = 0;

                  for (int bit = suitIndex; bit < suitIndex + 5; bit++) {
                     if ((startRank1 & 1 << bit) != 0) {
                        entries[9][chainLength1].setRank((byte)(bit == 0 ? 12 : bit - 1));
                        entries[9][chainLength1].setSuit((byte)bestSuit);
                        chainLength1++;
                     }
                  }

                  nutCardsNeeded[9] = chainLength1;
                  if (chainLength1 < 2) {
                     for (int slot = chainLength1; slot < 2; slot++) {
                        entries[9][slot].setRank((byte)13);
                        entries[9][slot].setSuit((byte)4);
                     }
                  }
               }
            }
         }

         suitIndex = -1;

         for (pipCount1 = 1; pipCount1 < 14; pipCount1++) {
            startRank1 = 0;

            for (rank1 = 0; rank1 < 4; rank1++) {
               if ((rankMasks[rank1] & 1 << pipCount1) != 0) {
                  startRank1++;
               }
            }

            if (startRank1 >= 2) {
               suitIndex = pipCount1 - 1;
            }
         }

         if (suitIndex != -1) {
            flags |= 256;
            flags |= 128;
         }

         if ((flags & 256) != 0) {
            for (pipCount1 = 1; pipCount1 < 14; pipCount1++) {
               startRank1 = 0;
               rank1 = 0;

               for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
                  if ((rankMasks[chainLength1] & 1 << pipCount1) == 0) {
                     rank1 |= 1 << chainLength1;
                     startRank1++;
                  }
               }

               if (startRank1 <= 2) {
                  chainLength1 = 0;

                  for (int suit = 0; suit < 4; suit++) {
                     if ((rank1 & 1 << suit) != 0) {
                        entries[8][chainLength1].setRank((byte)(pipCount1 - 1));
                        entries[8][chainLength1].setSuit((byte)suit);
                        chainLength1++;
                     }
                  }

                  nutCardsNeeded[8] = chainLength1;
                  if (chainLength1 < 2) {
                     for (int slot = chainLength1; slot < 2; slot++) {
                        entries[8][slot].setRank((byte)13);
                        entries[8][slot].setSuit((byte)4);
                     }
                  }
               }
            }
         }

         if ((flags & 128) != 0) {
            pipCount1 = 0;
            suitIndex = -1;

            for (startRank1 = 13; startRank1 > 0; startRank1--) {
               if (suitIndex != startRank1) {
                  rank1 = 0;

                  for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
                     if ((rankMasks[chainLength1] & 1 << startRank1) != 0) {
                        rank1++;
                     }
                  }

                  if (suitIndex == -1 && rank1 >= 2) {
                     suitIndex = startRank1;
                  }

                  if (rank1 == 0) {
                     if (suitIndex != -1 && pipCount1 == 0) {
                        while (pipCount1 < 2) {
                           entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                           entries[7][pipCount1].setSuit((byte)4);
                           pipCount1++;
                        }
                        break;
                     }
                  } else if (rank1 == 1) {
                     if (suitIndex == -1) {
                        while (pipCount1 < 2) {
                           entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                           entries[7][pipCount1].setSuit((byte)4);
                           pipCount1++;
                        }
                        break;
                     } else {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     }
                     break;
                  } else if (rank1 == 2) {
                     if (suitIndex == -1) {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     } else if (suitIndex == startRank1) {
                        entries[7][pipCount1].setRank((byte)(startRank1 - 1));
                        entries[7][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     } else {
                        break;
                     }
                  } else if (rank1 >= 3) {
                     if (suitIndex == startRank1) {
                        startRank1 = 14;
                     } else {
                        break;
                     }
                  }

                  if (pipCount1 == 2) {
                     break;
                  }
               }
            }

            nutCardsNeeded[7] = pipCount1;
            if (pipCount1 < 2) {
               for (int slot = pipCount1; slot < 2; slot++) {
                  entries[7][slot].setRank((byte)13);
                  entries[7][slot].setSuit((byte)4);
               }
            }
         }

         chainLength1 = 0;

         for (startRank1 = 0; startRank1 < 4; startRank1++) {
            int setCount = 0;

            for (rank1 = 1; rank1 < 14; rank1++) {
               if ((rankMasks[startRank1] & 1 << rank1) != 0) {
                  ++setCount;
               }
            }

            if (setCount >= 3) {
               flags |= 64;
               bestSuit = startRank1;
               chainLength1 = setCount;
               break;
            }
         }

         if ((flags & 64) != 0) {
            int tripleCount = 0;
            int kickerCount = 0;

            for (int rank = 13; rank > 0; rank--) {
               if ((rankMasks[bestSuit] & 1 << rank) == 0) {
                  entries[6][0].setRank((byte)(rank - 1));
                  entries[6][0].setSuit((byte)bestSuit);
                  kickerCount++;
                  break;
               }

               ++tripleCount;
               if (tripleCount == 5) {
                  break;
               }
            }

            nutCardsNeeded[6] = chainLength1 == 3 ? kickerCount + 1 : kickerCount;

            for (int slot = kickerCount; slot < 2; slot++) {
               entries[6][slot].setRank((byte)13);
               entries[6][slot].setSuit(chainLength1 == 3 ? (byte)bestSuit : (byte)4);
            }
         }

         for (chainLength1 = 0; chainLength1 < 4; chainLength1++) {
            if ((rankMasks[chainLength1] & 8192) != 0) {
               rankMasks[chainLength1] |= 1;
            }
         }

         int runLength = 0;
         suitIndex = -1;
         int flushCount = 0;

         for (pipCount1 = 0; pipCount1 < 14; pipCount1++) {
            boolean isFlushCard = false;

            for (startRank1 = 0; startRank1 < 4; startRank1++) {
               if ((rankMasks[startRank1] & 1 << pipCount1) != 0) {
                  isFlushCard = true;
               }
            }

            if (isFlushCard) {
               if (suitIndex == -1) {
                  suitIndex = pipCount1;
               }

               if (pipCount1 - suitIndex < 5) {
                  if (++runLength >= 3) {
                     flushCount = 1;
                  }
               } else {
                  suitIndex = pipCount1;
                  runLength = 1;
               }
            }
         }

         if (flushCount != 0) {
            flags |= 32;
         }

         if ((flags & 32) != 0) {
            chainLength1 = rankMasks[0] | rankMasks[1] | rankMasks[2] | rankMasks[3];
            pipCount1 = 0;

            for (startRank1 = 9; startRank1 > -1; startRank1--) {
               rank1 = 31 << startRank1;
               int missingMask = ~(chainLength1 & rank1) & rank1;
               int missingCount = 0;

               for (int seq = startRank1; seq < startRank1 + 5; seq++) {
                  if ((missingMask & 1 << seq) != 0) {
                     ++missingCount;
                  }
               }

               if (missingCount <= 2) {
                  for (int bit = startRank1; bit < startRank1 + 5; bit++) {
                     if ((missingMask & 1 << bit) != 0) {
                        entries[5][pipCount1].setRank((byte)(bit == 0 ? 12 : bit - 1));
                        entries[5][pipCount1].setSuit((byte)4);
                        ++pipCount1;
                     }
                  }
                  break;
               }
            }

            nutCardsNeeded[5] = pipCount1;
            if (pipCount1 < 2) {
               for (int slot = pipCount1; slot < 2; slot++) {
                  entries[5][slot].setRank((byte)13);
                  entries[5][slot].setSuit((byte)4);
               }
            }
         }

         if (((flags |= 16) & 16) != 0) {
            suitIndex = 0;

            for (startRank1 = 13; startRank1 > 0; startRank1--) {
               rank1 = 0;
               chainLength1 = 0;

               for (pipCount1 = 0; pipCount1 < 4; pipCount1++) {
                  if ((rankMasks[pipCount1] & 1 << startRank1) == 0) {
                     chainLength1 |= 1 << pipCount1;
                     ++rank1;
                  }
               }

               if (rank1 != 0 && rank1 != 4) {
                  if (rank1 != 1) {
                     for (pipCount1 = 0; pipCount1 < 4 && suitIndex < rank1 - 1; pipCount1++) {
                        if ((chainLength1 & 1 << pipCount1) != 0) {
                           entries[4][suitIndex].setRank((byte)(startRank1 - 1));
                           entries[4][suitIndex].setSuit((byte)4);
                           ++suitIndex;
                        }
                     }
                  }
                  break;
               }
            }

            nutCardsNeeded[4] = suitIndex;
            if (suitIndex < 2) {
               for (startRank1 = suitIndex; startRank1 < 2; startRank1++) {
                  entries[4][startRank1].setRank((byte)13);
                  entries[4][startRank1].setSuit((byte)4);
               }
            }
         }

         // Order each category's two cards: higher rank first, then higher suit.
         for (startRank1 = 0; startRank1 < 11; startRank1++) {
            rank1 = 10 - startRank1;
            if ((flags & 1 << rank1) != 0) {
               Card card1 = entries[rank1][0];
               Card card2 = entries[rank1][1];
               byte r1 = card1.getRank() == 13 ? (byte)-1 : card1.getRank();
               byte r2 = card2.getRank() == 13 ? (byte)-1 : card2.getRank();
               if (r1 != r2) {
                  Card swapTemp = null;
                  if (r1 < r2) {
                     swapTemp = card1;
                     card1 = card2;
                     card2 = swapTemp;
                  }

                  entries[rank1][0] = card1;
                  entries[rank1][1] = card2;
               } else {
                  byte s1 = card1.getSuit() == 4 ? (byte)-1 : card1.getSuit();
                  byte s2 = card2.getSuit() == 4 ? (byte)-1 : card2.getSuit();
                  if (s1 != s2) {
                     Card swapTemp = null;
                     if (s1 < s2) {
                        swapTemp = card1;
                        card1 = card2;
                        card2 = swapTemp;
                     }

                     entries[rank1][0] = card1;
                     entries[rank1][1] = card2;
                  }
               }
            }
         }
      }

   }

   public static final int countActiveSeats() {
      int count = 0;

      for (int i = 0; i < seatedCount; i++) {
         if (!seatedPlayers[i].folded) {
            ++count;
         }
      }

      return count;
   }

   public static final int potSize() {
      int sum = 0;

      for (int i = 0; i < seatedCount; i++) {
         sum += seatedPlayers[i].currentBet;
      }

      return collectedPot + sum;
   }

   // Chip-pile frame offset for a bet: one step per unit, at most 4.
   public static final int chipStackIndex(int amount, int unit) {
      return Math.min(amount / unit, 4);
   }

   public static final int seatDistance(Player nodePlayer) {
      Player p = smallBlindSeat;

      int startIndex;
      for (startIndex = 0; startIndex < seatedCount; startIndex++) {
         if (p == seatedPlayers[startIndex]) {
            break;
         }
      }

      if (startIndex >= seatedCount) {
         startIndex = -1;
      }

      int count = 0;
      int index = startIndex;

      while (seatedPlayers[index] != nodePlayer) {
         index = (index + 1) % seatedCount;
         count++;
      }

      return count;
   }

   public static final boolean isBoardCard(int rank, int suit) {
      for (int i = 0; i < boardCardCount; i++) {
         byte packed = cardDeck[i];
         byte cardPipRank = packed == -1 ? -1 : (byte)(packed & 15);
         packed = cardDeck[i];
         byte cardPipSuit = packed == -1 ? -1 : (byte)((packed >> 4) & 3);
         if (cardPipRank == rank && cardPipSuit == suit) {
            return true;
         }
      }

      return false;
   }


  private static boolean redrawRequested;
  private static boolean pausedState;
  private static int[] valueBuffer;
  private static int bestStraightHigh;
  private static int bestSuitIndex;
  private static int bestSuitHigh;
  private static int handHighRank;
  private static int tripsRank;
  private static int combinedMask;

  // Tries the hand categories from strongest to weakest; masks holds one rank bit set per suit.
  public static byte classifyHand(int[] masks, int[] ranks, int[] suits)
  {
    int step = 9;
    byte handType = 0;
    bestStraightHigh = 0;
    bestSuitIndex = 0;
    bestSuitHigh = 0;
    handHighRank = 0;
    tripsRank = 0;
    combinedMask = 0;

    for (int pass = 0; pass < 6; pass++)
    {
      switch (step)
      {
      case 1:
      {
        handType = 1;
        int bits = masks[0] | masks[2] | masks[1] | masks[3];

        for (int i = 0; i < 5; i++)
        {
          ranks[i] = highestBitIndex(bits);
          suits[i] = suitIndexOfRank(masks, ranks[i]);
          bits &= ~(1 << ranks[i]);
        }
        break;
      }
      case 2:
      {
        int pairRank;
        int result;

        if ((pairRank = highestBitIndex(masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1])) != -1)
        {
          int rest;
          int kicker1 = highestBitIndex(rest = (masks[2] | masks[0] | masks[3] | masks[1]) & ~(1 << pairRank));
          int rest2;
          int kicker2 = highestBitIndex(rest2 = rest & ~(1 << kicker1));
          int kicker3 = highestBitIndex(rest2 & ~(1 << kicker2));
          ranks[0] = pairRank; ranks[1] = pairRank; ranks[2] = kicker1; ranks[3] = kicker2; ranks[4] = kicker3;
          if (((masks[2] & 1 << pairRank) == 0) && ((masks[0] & 1 << pairRank) == 0)) {
            suits[0] = 3; suits[1] = 1;
          }
          else if (((masks[2] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
            suits[0] = 0; suits[1] = 1;
          }
          else if (((masks[2] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
            suits[0] = 0; suits[1] = 3;
          } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
            suits[0] = 2; suits[1] = 1;
          } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
            suits[0] = 2; suits[1] = 3; } else {
            suits[0] = 2; suits[1] = 0;
          }
          suits[2] = suitIndexOfRank(masks, kicker1);
          suits[3] = suitIndexOfRank(masks, kicker2);
          suits[4] = suitIndexOfRank(masks, kicker3);
          result = 2;
        }
        else
        {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 1;
        }
        break;
      }
      case 3:
        if ((handType = detectTwoPair(masks, ranks, suits)) == 0) {
          step = 2;
        }
        break;
      case 7:
      {
        int trips;
        boolean hasTrips;

        if ((trips = masks[2] & masks[0] & masks[3] | masks[2] & masks[3] & masks[1] | masks[2] & masks[0] & masks[1] | masks[0] & masks[3] & masks[1]) != 0)
        {
          tripsRank = highestBitIndex(trips);
          hasTrips = true;
        }
        else {
          hasTrips = false;
        }

        int result;
        if (hasTrips)
        {
          ranks[0] = tripsRank;
          ranks[1] = tripsRank;
          ranks[2] = tripsRank;
          if ((masks[2] & 1 << tripsRank) == 0) {
            suits[0] = 0; suits[1] = 3; suits[2] = 1;
          }
          else if ((masks[0] & 1 << tripsRank) == 0) {
            suits[0] = 2; suits[1] = 3; suits[2] = 1;
          }
          else if ((masks[3] & 1 << tripsRank) == 0) {
            suits[0] = 0; suits[1] = 2; suits[2] = 1;
          } else {
            suits[0] = 0; suits[1] = 3; suits[2] = 2;
          }

          int pairs;

          if ((pairs = (masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1]) & ~(1 << tripsRank)) != 0)
          {
            int pairRank = highestBitIndex(pairs);
            ranks[3] = pairRank;
            ranks[4] = pairRank;
            if (((masks[2] & 1 << pairRank) == 0) && ((masks[0] & 1 << pairRank) == 0)) {
              suits[3] = 3; suits[4] = 1;
            }
            else if (((masks[2] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
              suits[3] = 0; suits[4] = 1;
            }
            else if (((masks[2] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
              suits[3] = 0; suits[4] = 3;
            } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
              suits[3] = 2; suits[4] = 1;
            } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
              suits[3] = 2; suits[4] = 3; } else {
              suits[3] = 2; suits[4] = 0;
            }
            result = 7;
          }
          else
          {
            int rest = (masks[0] | masks[1] | masks[2] | masks[3]) & ~(1 << tripsRank);
            ranks[3] = highestBitIndex(rest);
            ranks[4] = highestBitIndex(rest & ~(1 << ranks[3]));
            suits[3] = suitIndexOfRank(masks, ranks[3]);
            suits[4] = suitIndexOfRank(masks, ranks[4]);
            result = 4;
          }
        }
        else {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 3;
        }
        break;
      }
      case 8:
      {
        int quads;
        int result;
        if ((quads = masks[0] & masks[3] & masks[2] & masks[1]) != 0) {
          int quadRank = highestBitIndex(quads);
          for (int suit = 0; suit < 4; suit++)
          {
            ranks[suit] = quadRank; suits[suit] = suit;
          }

          ranks[4] = highestBitIndex((masks[0] | masks[3] | masks[2] | masks[1]) & ~(1 << quadRank));

          suits[4] = suitIndexOfRank(masks, ranks[4]);
          result = 8;
        }
        else
        {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 7;
        }
        break;
      }
      case 9:
      {
        for (int suit = 0; suit < 4; suit++) {
          combinedMask |= masks[suit];
        }

        boolean isStraight = false;
        for (int low = 8; low >= 0; low--)
        {
          if ((combinedMask >> low & 0x1F) == 31)
          {
            bestStraightHigh = low + 4;
            isStraight = true;
            break;
          }
        }
        // Ace-to-five straight
        if (!isStraight && (combinedMask & 0x100F) == 4111) { bestStraightHigh = 3; isStraight = true; }

        boolean isFlush = false;
        flushSearch:
        for (int suit = 0; suit < 4; suit++)
        {
          int count = 0;
          if (masks[suit] > 0)
          {
            for (int rank = 0; rank < 13; rank++)
            {
              if ((1 << rank & masks[suit]) != 0) {
                count++;
              }
              if (count == 5)
              {
                bestSuitIndex = suit;

                for (int high = 13; high >= 5; high--)
                {
                  if ((masks[suit] >> high & 0x1) == 1)
                  {
                    bestSuitHigh = high;
                    break;
                  }
                }
                isFlush = true;
                break flushSearch;
              }
            }
          }
        }

        int result;
        if (isStraight && isFlush)
        {
          int suited = combinedMask & masks[bestSuitIndex];
          boolean straightFlushFound = false;
          result = 0;
          for (int straightHigh = bestStraightHigh; straightHigh >= 3; straightHigh--)
          {
            if ((suited >> straightHigh - 4 & 0x1F) == 31)
            {
              straightFlushFound = true;
              handHighRank = straightHigh;
              for (int i = 0; i < 5; i++)
              {
                ranks[i] = (handHighRank - i);
                suits[i] = bestSuitIndex;
              }
              result = handHighRank != 12 ? 9 : 10;
              break;
            }
          }
          if (!straightFlushFound)
          {
            if ((suited & 4111) == 4111)
            {
              handHighRank = 3;
              for (int i = 0; i < 4; i++)
              {
                ranks[i] = (handHighRank - i);
                suits[i] = suitIndexOfRank(masks, ranks[i]);
              }
              ranks[4] = 12;
              suits[4] = suitIndexOfRank(masks, ranks[4]);
              result = 9;
            }
            else
            {
              result = isFlush ? 6 : isStraight ? 5 : 0;
            }
          }
        }
        else {
          result = isFlush ? 6 : isStraight ? 5 : 0; }

        handType = (byte) result;
        if ((result == 9) || (handType == 10)) break;
        if (handType == 6)
        {
          handHighRank = bestSuitHigh;
          ranks[0] = bestSuitHigh;
          suits[0] = bestSuitIndex;

          int bits = masks[bestSuitIndex] & ~(1 << bestSuitHigh);

          for (int i = 1; i < 5; i++)
          {
            ranks[i] = highestBitIndex(bits);
            suits[i] = bestSuitIndex; bits &= ~(1 << ranks[i]);
          }
          break; }
        if (handType == 5)
        {
          handHighRank = bestStraightHigh;
          ranks[0] = bestStraightHigh;
          ranks[1] = (bestStraightHigh - 1);
          ranks[2] = (bestStraightHigh - 2);
          ranks[3] = (bestStraightHigh - 3);
          if (bestStraightHigh == 3)
          {
            ranks[4] = 12;
          }
          else
          {
            ranks[4] = (bestStraightHigh - 4);
          }

          suits[0] = suitIndexOfRank(masks, bestStraightHigh);
          suits[1] = suitIndexOfRank(masks, bestStraightHigh - 1);
          suits[2] = suitIndexOfRank(masks, bestStraightHigh - 2);
          suits[3] = suitIndexOfRank(masks, bestStraightHigh - 3);
          if (bestStraightHigh == 3)
          {
            suits[4] = suitIndexOfRank(masks, 12);
            break;
          }
          suits[4] = suitIndexOfRank(masks, bestStraightHigh - 4);
          break; }
        step = 8;
        break;
      }
      default:
        break;
      } }  return handType;
  }

  private static int highestBitIndex(int bits)
  {
    for (int i = 12; i >= 0; i--) if ((bits >> i & 0x1) == 1) return i;
    return -1;
  }

  private static int suitIndexOfRank(int[] masks, int rank)
  {
    if ((masks[0] & 1 << rank) != 0) return 0;
    if ((masks[3] & 1 << rank) != 0) return 3;
    if ((masks[2] & 1 << rank) != 0) return 2;
    if ((masks[1] & 1 << rank) != 0) { return 1;
    }
    return -1;
  }

  private static byte detectTwoPair(int[] masks, int[] ranks, int[] suits)
  {
    int pairs;
    int topPair;
    int rest;
    if ((topPair = highestBitIndex(pairs = masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1])) != -1
        && (rest = pairs & ~(1 << topPair)) != 0)
    {
      int secondPair = highestBitIndex(rest);
      int kicker = highestBitIndex((masks[2] | masks[0] | masks[3] | masks[1]) & ~(1 << topPair) & ~(1 << secondPair));
      ranks[0] = topPair; ranks[1] = topPair; ranks[2] = secondPair; ranks[3] = secondPair; ranks[4] = kicker;

      if (((masks[2] & 1 << topPair) == 0) && ((masks[0] & 1 << topPair) == 0)) {
        suits[0] = 3; suits[1] = 1;
      }
      else if (((masks[2] & 1 << topPair) == 0) && ((masks[3] & 1 << topPair) == 0)) {
        suits[0] = 0; suits[1] = 1;
      }
      else if (((masks[2] & 1 << topPair) == 0) && ((masks[1] & 1 << topPair) == 0)) {
        suits[0] = 0; suits[1] = 3;
      } else if (((masks[0] & 1 << topPair) == 0) && ((masks[3] & 1 << topPair) == 0)) {
        suits[0] = 2; suits[1] = 1;
      } else if (((masks[0] & 1 << topPair) == 0) && ((masks[1] & 1 << topPair) == 0)) {
        suits[0] = 2; suits[1] = 3; } else {
        suits[0] = 2; suits[1] = 0;
      }

      if (((masks[2] & 1 << secondPair) == 0) && ((masks[0] & 1 << secondPair) == 0)) {
        suits[2] = 3; suits[3] = 1;
      }
      else if (((masks[2] & 1 << secondPair) == 0) && ((masks[3] & 1 << secondPair) == 0)) {
        suits[2] = 0; suits[3] = 1;
      }
      else if (((masks[2] & 1 << secondPair) == 0) && ((masks[1] & 1 << secondPair) == 0)) {
        suits[2] = 0; suits[3] = 3;
      } else if (((masks[0] & 1 << secondPair) == 0) && ((masks[3] & 1 << secondPair) == 0)) {
        suits[2] = 2; suits[3] = 1;
      } else if (((masks[0] & 1 << secondPair) == 0) && ((masks[1] & 1 << secondPair) == 0)) {
        suits[2] = 2; suits[3] = 3; } else {
        suits[2] = 2; suits[3] = 0;
      }
      suits[4] = suitIndexOfRank(masks, kicker);
      return 3;
    }
    return 0;
  }

  // Compares two hands of the same category by their ordered ranks.
  public static int compareHands(int[] ranks, int[] otherRanks, int handType)
  {
    if (handType != 0)
    {
      int first;
      if ((first = compareInts(ranks[0], otherRanks[0])) == 0)
        switch (handType)
        {
        case 1:
        case 5:
        case 6:
        case 9:
          for (int i = 1; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) { return 1;
            }
          }
          return 0;
        case 2:
          for (int i = 2; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) { return 1;
            }
          }
          return 0;
        case 3:
          int second;
          if ((second = compareInts(ranks[2], otherRanks[2])) == 0) {
            return compareInts(ranks[4], otherRanks[4]);
          }
          return second;
        case 4:
          for (int i = 3; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) return 1;
          }
          return 0;
        case 8:
          return compareInts(ranks[4], otherRanks[4]);
        case 7:
          return compareInts(ranks[3], otherRanks[3]);
        default:
          break;
        }
      return first;
    }
    return 0;
  }
  public static int compareInts(int a, int b) { if (a < b) return -1; if (a > b) return 1; return 0; }

  public static final int currentSeatIndex()
  {
    Player target = actingSeat;
    for (int i = 0; i < seatedCount; i++) {
      if (target == seatedPlayers[i]) return i;
    }
    return -1;
  }
  private static Player pickNextSeat(Player player, int mode) { int index = -1;
    for (int i = 0; i < seatedCount; i++) {
      if (seatedPlayers[i].position > player.position) {
        index = i - 1;
        break;
      }
    }

    for (int i = 0; i < seatedCount; i++)
    {
      index++;
      if (index >= seatedCount) index = 0;
      Player candidate = seatedPlayers[index];
      switch (mode)
      {
      case 0: 
        if ((candidate.chips > 0) || ((candidate.eliminated) && (gameType == 4)))
          return candidate;
        break;
      case 1: 
        if (candidate.isActive())
          return candidate;
        break;
      case 2: 
        return candidate;
      }
    }
    return null;
  }

  public static final int computeSeatLimit(Player player)
  {
    int limit = 0;

    for (int i = 0; i < seatedCount; i++)
    {
      if ((seatedPlayers[i] != player) && (!seatedPlayers[i].folded))
      {
        if (seatedPlayers[i].currentBet + seatedPlayers[i].chips > limit)
        {
          limit = seatedPlayers[i].currentBet + seatedPlayers[i].chips;
        }
      }
    }

    return Math.min(player.currentBet + player.chips, limit);
  }

  private static void dealBoardCard(int card)
  {
    cardDeck[boardCardCount] = (byte)card;

    Card cardObj = new Card(card == -1 ? -1 : card & 0xF, card == -1 ? -1 : card >> 4 & 0x3);

    boardCards[boardCardCount] = cardObj;

    for (int i = 0; i < seatedCount; i++) {
      seatedPlayers[i].addHoleCard(cardObj);
    }
    boardCardCount += 1;
  }

  private static void updateTrophyBanner()
  {
    if (!isItemVisible(81)) return;
    if ((!ScriptedScene.isBlockReady(81)) || (!isFirePressed())) return;

    if (!firstRun)
    {
      int pendingTrophies = 0;
      for (int i = 0; i < 96; i++) if (awardPending[i]) pendingTrophies++;
      if (pendingTrophies == 0)
      {
        if (!hasPendingFlags())
        {
          ScriptedScene.setFocusable(14, 0, true);
          ScriptedScene.setItemVisible(70, 0, true);
        }
        if (soundEnabled) { playSound(26);
        }
        firstRun = true;
        updateItem(81, false);
      }
      else
      {
        showPendingTrophy();
      } } else {
      if (!boardDone)
      {
        int completedSets = 0;
        for (int j = 0; j < boardSize; j++) if (boardFilled[j]) completedSets++;
        if (completedSets == 0)
        {
          if (soundEnabled) playSound(1);
          boardDone = true;
          updateItem(81, false);
          ScriptedScene.setFocusable(14, 0, true);
          ScriptedScene.setItemVisible(70, 0, true);
        }
        else {
          processPending();
        }
      }
    }

    if (isItemVisible(11))
    {
      setFocus(11, ScriptedScene.isItemShown(11, 1) ? 1 : 0);
    }
    else if (isItemVisible(12))
    {
      setFocus(12, 0);
    }
  }

  private static void runNewProfileScreen(int phase) {
    switch (phase)
    {
    case 0:
      resetAllItems(false);
      setFocus(69, 6);
      resetItem(69, 0, 4, true);
      if (keepInput)
      {
        openKeyboard(footerText, inputScreen, inputItem, inputMinLength, inputMaxLength);
      }
      else {
        ScriptedScene.setTextId(69, 12, 368);
      }
      ScriptedScene.setItemVisible(69, 10, false);
      ScriptedScene.setTextId(69, 10, 121);
      break;
    case 2: if (focusScreen == 69)
      {
        if (choiceArmed)
        {
          switch (focusItem)
          {
          case 2: 
            if (soundEnabled) playSound(0);
            popState(true, true);
            break;
          case 6: 
            writeString(104, ScriptedScene.getString(69, 12).trim(), 17);
            saveDirty = true;
            userSaveDirty = true;
            if (readInt(258) == -1)
            {
              if (soundEnabled) { playSound(5);
              }
              int amount = hasPaymentOption() ? 1000 : 2000;
              showConfirm(amount, 5, 
                getFormattedText(isPaymentAvailable() ? 2712 : 2459, 
                formatNumber(amount, true, Integer.MAX_VALUE)), GameUtil.getText(2458));
            }
            else {
              previousState = currentState;
              pendingState = 5;
              sceneTransition = true;
              exitPending = true;
              enterPending = true;
            } break;
          case 4: 
            if (soundEnabled) playSound(1);
            openKeyboard(GameUtil.getText(2574), 69, 12, 3, 17);
          }

        }

      }
      break;
    }
  }

    private static int activeSlot;
    private static int dialogState;
    private static String pendingMessage;
    private static boolean flagG;
    private static boolean flagT;
    private static int[] offsetTable;
    private static boolean flagX;
    private static int[] rewardTable;
    private static int[] limitTable;
    private static int[] orderTable;
    private static String[] labels;
    private static byte[] codeBuffer;
    private static byte[] stateBytes;
    private static byte[] extraBytes;
    public static int activeIndex;
    private static int selectionState;
    private static int lastPickedIndex;
    private static int menuNextState;
    private static int selectedAction;
    private static int[] currentLayout;
    private static int[] currentActions;
    public static boolean dirtyFlag;

    private static void handleStatsScreen(int phase) {
        switch (phase) {
            case 0: {
                resetAllItems(false);
                ScriptedScene.setSpriteFrame(17, 30, saveData[103]);
                ScriptedScene.setText(17, 12, formatMoney(readInt(258)));
                // two-byte big-endian counters in the save data
                int handsPlayed = (saveData[5] & 0xff) << 8 | saveData[6] & 0xff;
                int handsWon = (saveData[7] & 0xff) << 8 | saveData[8] & 0xff;
                int percent = handsPlayed == 0 ? 0 : (handsWon * 100 + (handsPlayed >> 1)) / handsPlayed;
                int best = 0;
                for (int i = 0; i < 4; i++) {
                    best = Math.max(readInt(32 + (i << 2)), best);
                }
                ScriptedScene.selectItem(17, 35);
                ScriptedScene.setWidth(17, 34, packSprites[ScriptedScene.spriteId].getTextWidth(ScriptedScene.spriteFrame) * getProgressPercent() / 100);
                ScriptedScene.setText(17, 19, String.valueOf(handsPlayed));
                ScriptedScene.setText(17, 17, String.valueOf(handsWon));
                ScriptedScene.setText(17, 24, percent + "%");
                ScriptedScene.setText(17, 21, formatNumber(best, true, Integer.MAX_VALUE));
                ScriptedScene.setText(17, 14, String.valueOf(saveData[274]));
                String balanceText;
                if (atTable && gameType == 2) {
                    balanceText = formatMoney(Math.max(0, readInt(262) + humanPlayer.chips));
                } else {
                    balanceText = formatMoney(Math.max(0, readInt(262)));
                }
                ScriptedScene.setText(17, 25, balanceText);
                String progressText;
                if (saveData[274] < 100) {
                    String current = formatNumber(readInt(270), false, Integer.MAX_VALUE) + "/";
                    int level = Math.min(saveData[274], levelTable.length);
                    progressText = getFormattedText(2639, current + formatNumber(levelTable[level], false, Integer.MAX_VALUE));
                } else {
                    progressText = "-";
                }
                ScriptedScene.setText(17, 38, progressText);
                ScriptedScene.setItemVisible(17, 4, false);
                ScriptedScene.setItemVisible(17, 28, false);
                ScriptedScene.setItemVisible(17, 7, false);
                ScriptedScene.setItemVisible(17, 8, false);
                ScriptedScene.setItemVisible(17, 11, false);
                ScriptedScene.setItemVisible(17, 5, false);
                ScriptedScene.setItemVisible(17, 26, false);
                ScriptedScene.setFocusable(17, 5, false);
                ScriptedScene.setFocusable(17, 4, false);
                ScriptedScene.setFocusable(17, 7, false);
                if (saveData[0] != 0) {
                    ScriptedScene.setTextId(17, 11, 2433);
                } else {
                    ScriptedScene.setTextId(17, 11, 2643);
                }
                resetItem(17, 0, 4, true);
                setFocus(17, 6);
                if (keepInput) {
                    openKeyboard(footerText, inputScreen, inputItem, inputMinLength, inputMaxLength);
                    return;
                }
                ScriptedScene.setText(17, 41, readString(104));
                return;
            }
            case 2:
                if (focusScreen == 17 && choiceArmed) {
                    switch (focusItem) {
                        case 2:
                            if (!wheelSpinning && soundEnabled) {
                                playSound(0);
                            }
                            popState(true, true);
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            openKeyboard(GameUtil.getText(2574), 17, 41, 3, 17);
                            break;
                        case 6:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            previousState = currentState;
                            pendingState = 11;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 29:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            previousState = currentState;
                            pendingState = 10;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static boolean recordStat(int kind, int amount) {
        boolean success = true;
        switch (kind) {
            case 0: {
                int offset = 26 + 2 * gameType;
                writeShort(offset, ((saveData[offset] & 0xff) << 8 | saveData[offset + 1] & 0xff) + amount);
                break;
            }

            case 1:
                if (amount > readInt(44)) {
                    writeInt(44, amount);
                } else {
                    success = false;
                }
                break;

            case 2: {
                int offset = 53 + 4 * gameType;
                if (amount > readInt(offset)) {
                    writeInt(offset, amount);
                } else {
                    success = false;
                }
                break;
            }

            case 3:
                writeShort(5, ((saveData[5] & 0xff) << 8 | saveData[6] & 0xff) + amount);
                break;

            case 4:
                writeShort(7, ((saveData[7] & 0xff) << 8 | saveData[8] & 0xff) + amount);
                break;

            case 5:
                writeShort(13, ((saveData[13] & 0xff) << 8 | saveData[14] & 0xff) + amount);
                break;

            case 6: {
                int offset = 70 + 4 * gameType;
                if (amount > readInt(offset)) {
                    writeInt(offset, amount);
                    int base = 82 + 5 * gameType;
                    for (int i = 0; i < bestBytes.length; i++) {
                        int code;
                        if (i >= bestSize) {
                            code = 80;
                        } else {
                            byte value = bestBytes[i];
                            // high bits select a group of 13, low nibble the entry in it
                            code = (value == -1 ? -1 : value >> 4 & 3) * 13 + (value == -1 ? -1 : value & 0xf);
                        }
                        saveData[base + i] = (byte) code;
                    }
                } else {
                    success = false;
                }
                break;
            }

            case 7:
                switch (amount) {
                    case 0:
                    case 1:
                    case 2: {
                        int offset = 97 + (amount << 1);
                        int value = (saveData[offset] & 0xff) << 8 | saveData[offset + 1] & 0xff;
                        value++;
                        writeShort(offset, value);
                        break;
                    }
                    default:
                        break;
                }
                break;

            case 8:
                writeInt(15, Math.max(readInt(15) + amount, 0));
                break;

            case 9:
                writeShort(24, ((saveData[24] & 0xff) << 8 | saveData[25] & 0xff) + amount);
                break;

            case 10: {
                int record = readInt(19);
                if (gameType == 2 && amount > record) {
                    writeInt(19, amount);
                } else {
                    success = false;
                }
                break;
            }

            case 11:
                if (amount > (saveData[23] & 0xff)) {
                    saveData[23] = (byte) amount;
                } else {
                    success = false;
                }
                break;

            case 12:
                writeShort(9, ((saveData[9] & 0xff) << 8 | saveData[10] & 0xff) + amount);
                break;

            case 13:
                writeShort(11, ((saveData[11] & 0xff) << 8 | saveData[12] & 0xff) + amount);
                break;

            default:
                break;
        }
        if (success) {
            userSaveDirty = true;
        }
        return success;
    }


    private static void updateAvatarPick() {
        if (ScriptedScene.focusSetThisTick) {
            if (ScriptedScene.focusIndex == ScriptedScene.prevFocus) {
                if (!readFlag(196, ScriptedScene.focusIndex)) {
                    if (costs[ScriptedScene.focusIndex - 1] <= readInt(258)) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(21, 13, true);
                    } else {
                        if (soundEnabled) {
                            playSound(25);
                        }
                        chipsNeeded = costs[ScriptedScene.focusIndex - 1];
                        showPopup(14, 13, true);
                    }
                    lastPickedIndex = ScriptedScene.focusIndex;
                    return;
                } else if (saveData[103] != ScriptedScene.focusIndex) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    saveData[103] = (byte) ScriptedScene.focusIndex;
                    refreshTopBar();
                    userSaveDirty = true;
                    syncHumanSeat();
                    popState(true, true);
                    selectionState = 1;
                    lastPickedIndex = 0;
                    return;
                }
            } else {
                if (soundEnabled) {
                    playSound(9);
                }
                fillZeroInts(itemMarks);
                if (saveData[103] != ScriptedScene.focusIndex) {
                    itemMarks[ScriptedScene.focusIndex] = 1;
                    return;
                }
            }
        } else {
            fillZeroInts(itemValues);
            if (ScriptedScene.pendingFocus == ScriptedScene.focusIndex && ScriptedScene.focusIndex != -1) {
                itemValues[ScriptedScene.pendingFocus] = 1;
            }
        }
    }


    private static boolean checkLowChips() {
        if (readInt(258) < 10 && !hasPaymentOption()) {
            showConfirm(1000, currentState, getFormattedText(2630, formatNumber(1000, true, Integer.MAX_VALUE)), GameUtil.getText(2576));
            userSaveDirty = true;
            return true;
        }
        return false;
    }

    private static void runMainMenuScreen(int phase) {
        switch (phase) {
            case 0:
                savedState = currentState;
                if (clearSlot && !dailySpinOffered) {
                    long lastTime = readLong(164);
                    if (dayDifference(System.currentTimeMillis(), lastTime) > 0 || canRetry()) {
                        previousState = currentState;
                        pendingState = 47;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        dailySpinOffered = true;
                        return;
                    }
                }
                if (hasPaymentOption() && clearSlot && readFlag(239, 0)) {
                    loadPaymentLabels();
                    previousState = currentState;
                    pendingState = 46;
                    sceneTransition = true;
                    exitPending = true;
                    enterPending = true;
                    refreshTopBar();
                    clearSlot = false;
                    flagAA = true;
                    return;
                }
                flagAA = false;
                clearSlot = false;
                if (!checkLowChips()) {
                    if (flagAz) {
                        boolean keepMusic = tickCounters();
                        previousState = currentState;
                        pendingState = 44;
                        sceneTransition = keepMusic;
                        exitPending = true;
                        enterPending = true;
                        flagAz = false;
                        return;
                    }
                    if (previousState == 4
                            || previousState == 12
                            || previousState == 48
                            || previousState == 41
                            || previousState == 39
                            || previousState == 47
                            || (previousState == 29 && activePanel == 59)) {
                        if (menuScreen == 1 || menuScreen == 16 || menuScreen == -1) {
                            startSound(16);
                        }
                    }
                    resetAllItems(false);
                    menuNextState = -1;
                    if (menuScreen == -1) {
                        menuScreen = 16;
                    }
                    if (menuScreen == 1) {
                        ScriptedScene.setItemVisible(1, 9, GameUtil.isTouchDevice());
                        ScriptedScene.setItemVisible(1, 10, GameUtil.isTouchDevice());
                        ScriptedScene.setItemVisible(1, 11, GameUtil.isSmallScreen());
                    } else if (menuScreen == 16) {
                        ScriptedScene.setItemVisible(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.setItemVisible(16, 11, GameUtil.isSmallScreen());
                        ScriptedScene.setFocusable(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.setFocusable(16, 11, GameUtil.isSmallScreen());
                        if (isPaymentAvailable()) {
                            setItemDefaults(16, 2);
                            itemLinks[16] = 3;
                        }
                    }
                    resetItem(0, 0, 4, true);
                    if (menuScreen == 5) {
                        long lastTime = readLong(164);
                        long now;
                        boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0 || canRetry();
                        ScriptedScene.setFocusable(5, 0, unlocked);
                        ScriptedScene.setSpriteFrame(5, 0, unlocked ? 49 : 51);
                        ScriptedScene.setItemVisible(5, 9, !unlocked);
                        ScriptedScene.setItemVisible(5, 8, !unlocked);
                        if (!unlocked) {
                            showTime(now);
                        }
                    }
                    ScriptedScene.setText(3, 9, getFormattedText(2722, formatMoney(displayCount)));
                    if (menuScreen == 3) {
                        if (isPaymentAvailable()) {
                            setItemDefaults(menuScreen, 2);
                            itemLinks[menuScreen] = 3;
                            ScriptedScene.setItemVisible(menuScreen, 0, false);
                            ScriptedScene.setFocusable(menuScreen, 0, false);
                        } else {
                            ScriptedScene.setItemVisible(menuScreen, 0, true);
                            ScriptedScene.setFocusable(menuScreen, 0, true);
                        }
                    }
                    resetItem(menuScreen, 0, 4, true);
                    ScriptedScene.setItemVisible(0, 1, true);
                    resetItem(84, 0, 4, true);
                    refreshTopBar();
                    focusScreen = menuScreen;
                    for (focusItem = 0; !ScriptedScene.isFocusable(focusScreen, focusItem); focusItem++) ;
                    setFocus(focusScreen, focusItem);
                    if (menuScreen == 1 || menuScreen == 16) {
                        fillMenuCarousel();
                        debugEnabled = true;
                    }
                    if (hasPaymentOption() && (saveData[251] == 0)) {
                        ScriptedScene.setItemVisible(3, 4,  true);
                        ScriptedScene.setItemVisible(3, 9,  true);
                        ScriptedScene.setSpriteFrame(3, 1, 10);
                    } else {
                        ScriptedScene.setItemVisible(3, 4,  false);
                        ScriptedScene.setItemVisible(3, 9,  false);
                        ScriptedScene.setSpriteFrame(3, 1, 8);
                    }
                    return;
                }
                break;
            case 1:
                ScriptedScene.focusIndex = -1;
                ScriptedScene.pendingFocus = -1;
                ScriptedScene.lastFocus2 = -1;
                ScriptedScene.listValueCount = 0;
                break;
            case 2:
                if (menuScreen == 5 && ScriptedScene.isItemShown(5, 9)) {
                    long lastTime = readLong(164);
                    long now;
                    boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0 || canRetry();
                    if (!unlocked) {
                        showTime(now);
                    } else {
                        ScriptedScene.setFocusable(5, 0, true);
                        ScriptedScene.setSpriteFrame(5, 0, 49);
                        ScriptedScene.setItemVisible(5, 9, false);
                        ScriptedScene.setItemVisible(5, 8, false);
                    }
                }
                handleMainMenuInput();
                return;
            case 3:
                return;
            default:
                break;
        }
    }

    private static void handleMainMenuInput() {
        if (slotFinished) {
            if (menuNextState == -1) {
                resetItem(menuScreen, 0, 4, true);
            } else {
                int target = menuNextState;
                previousState = currentState;
                pendingState = target;
                sceneTransition = true;
                exitPending = true;
                enterPending = true;
            }
        }
        if (focusScreen == 1 || focusScreen == 16 || choiceArmed) {
            switch (focusScreen) {
                case 0:
                    switch (focusItem) {
                        case 1:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            showPopup(0, 3, true);
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    if (debugEnabled) {
                        selectedAction = -1;
                        if (getItemType(focusScreen) == 4) {
                            if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
                                if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                                    if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                                        if (!GameUtil.isKeyPressed(1) && !GameUtil.isKeyPressed(8)) {
                                            if (isFirePressed()) {
                                                selectedAction = currentActions[ScriptedScene.focusIndex];
                                                debugEnabled = false;
                                            }
                                        } else {
                                            moveFocusDirection(1, false);
                                        }
                                    } else {
                                        moveFocusDirection(2, false);
                                    }
                                } else {
                                    moveFocusDirection(4, false);
                                }
                            } else {
                                moveFocusDirection(3, false);
                            }
                        }
                        updateListFocus();
                    }

                    switch (selectedAction) {
                        case 6:
                            previousState = currentState;
                            pendingState = 20;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 10:
                            quitOnMoreGames = (focusItem == 11);
                            updateItem(menuScreen, false);
                            menuNextState = 39;
                            previousState = currentState;
                            pendingState = 39;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            menuNextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            startLoading(30, loadPercents, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            menuNextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0
                                    || canRetry();
                            ScriptedScene.setFocusable(5, 0, unlocked);
                            ScriptedScene.setSpriteFrame(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.setItemVisible(5, 9, !unlocked);
                            ScriptedScene.setItemVisible(5, 8, !unlocked);
                            if (!unlocked) {
                                showTime(now);
                            }
                            menuScreen = 5;
                            setFocus(5, unlocked ? 0 : 1);
                            break;
                        }
                        default:
                            break;
                    }
                    if (selectedAction != -1) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        return;
                    }
                    return;
                case 5:
                    switch (focusItem) {
                        case 0:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            wheelKind = 1;
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 1:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            wheelKind = 2;
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 2:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            wheelKind = 3;
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(0);
                            }
                            updateItem(menuScreen, false);
                            menuScreen = 16;
                            focusScreen = 16;
                            ScriptedScene.focusIndex = -1;
                            ScriptedScene.pendingFocus = -1;
                            ScriptedScene.lastFocus2 = -1;
                            ScriptedScene.listValueCount = 0;
                            fillMenuCarousel();
                            debugEnabled = true;
                            return;
                        default:
                            return;
                    }
                case 16:
                    selectedAction = -1;
                    if (debugEnabled) {
                        if (getItemType(focusScreen) == 4) {
                            if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
                                if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                                    if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                                        if (!GameUtil.isKeyPressed(1) && !GameUtil.isKeyPressed(8)) {
                                            if (isFirePressed()) {
                                                selectedAction = currentActions[ScriptedScene.focusIndex];
                                                debugEnabled = false;
                                            }
                                        } else {
                                            moveFocusDirection(1, false);
                                        }
                                    } else {
                                        moveFocusDirection(2, false);
                                    }
                                } else {
                                    moveFocusDirection(4, false);
                                }
                            } else {
                                moveFocusDirection(3, false);
                            }
                        }
                        updateListFocus();
                    }

                    switch (selectedAction) {
                        case 6:
                            previousState = currentState;
                            pendingState = 20;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 10:
                            quitOnMoreGames = (focusItem == 11);
                            updateItem(menuScreen, false);
                            menuNextState = 39;
                            previousState = currentState;
                            pendingState = 39;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            menuNextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            startLoading(30, loadPercents, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            menuNextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0
                                    || canRetry();
                            ScriptedScene.setFocusable(5, 0, unlocked);
                            ScriptedScene.setSpriteFrame(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.setItemVisible(5, 9, !unlocked);
                            ScriptedScene.setItemVisible(5, 8, !unlocked);
                            if (!unlocked) {
                                showTime(now);
                            }
                            menuScreen = 5;
                            setFocus(5, unlocked ? 0 : 1);
                            break;
                        }
                        default:
                            break;
                    }
                    if (selectedAction != -1) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }

        }
        return;

    }

    private static void showTime(long time) {
        String[] e = new String[2];
        int hourVal = dateField(time, 11);
        int minVal = dateField(time, 12);
        int hourHas = (hourVal == 23 && minVal == 0) ? 1 : ((hourVal == 0 && minVal == 0) ? 24 : (minVal == 0 ? 24 - hourVal : 23 - hourVal));
        int minHas = minVal == 0 ? 0 : (60 - minVal);
        e[0] = String.valueOf(hourHas);
        e[1] = String.valueOf(minHas);
        ScriptedScene.setText(5, 9, formatMessage(415, e));
    }

    private static void fillMenuCarousel() {
        ScriptedScene.startList(16, 13, 101, 3, 0, true);
        currentLayout = layoutDefault;
        currentActions = actionsDefault;
        boolean payment = isPaymentAvailable();
        boolean touch = GameUtil.isTouchDevice();
        if (touch && payment) {
            currentLayout = layoutTouchPayment;
            currentActions = actionsTouchPayment;
        } else if (payment) {
            currentLayout = layoutPayment;
            currentActions = actionsPayment;
        } else if (touch) {
            currentLayout = layoutTouch;
            currentActions = actionsTouch;
        } else {
            currentLayout = layoutPlain;
            currentActions = actionsPlain;
        }
        ScriptedScene.addListItems(1, 0, currentLayout);
        ScriptedScene.addListItems(2, 2, currentActions);
        setFocusIndex(0);
    }

    // a new name or avatar also reaches the human's seat while a table is on
    private static void syncHumanSeat() {
        if (atTable && humanPlayer != null) {
            humanPlayer.avatarId = saveData[103];
            humanPlayer.setName(readString(104));
        }
    }

    private static int[] menuValues;
    private static int[] menuOffsets;
    private static boolean exiting;
    private static int memoryUsed;
    private static int timerStart;
    private static int timerEnd;
    private static int animTicks;
    private static int viewX;
    private static int viewY;
    private static int viewHeight;
    private static boolean skipEnabled;
    private static String externalLink;
    private static boolean needsLayout;
    private static int highlightIndex;
    private static int[] inputBuffer;
    private static int[] pointerValues;
    private static boolean pointerDown;
    private static boolean screenVisible;
    private static int[] keyCodes;
    private static int[] triggerValues;
    private static int[] focusValues;
    private static byte[] itemStates;
    private static byte[] soundData;
    private static int seatStartChips;
    private static boolean resumeGame;
    private static int tableCardCount;
    private static short[][] scripts;
    private static int promptTextId;
    private static int promptLayout;
    private static boolean actionsAllowed;
    private static boolean dealSoundMuted;

    /**
     * Scripts are stored in pairs: a trigger condition followed by its action list.
     * Runs the action list of the first pending script once its trigger is met.
     */
    private static boolean runScripts() {
        int index = 0;
        while (index < scripts.length) {
            if (scripts[index] == null) {
                index += 2;
                continue;
            }
            short[] condition;
            boolean triggered;
            switch ((condition = scripts[index])[0]) {
                case 0:
                    triggered = true;
                    break;
                case 1:
                    if (currentState != 23 && !actionsAllowed || !choiceArmed || focusScreen != 22 && focusScreen != 23) {
                        triggered = false;
                        break;
                    }
                    if (soundEnabled) {
                        playSound(1);
                    }
                    triggered = true;
                    break;
                case 2:
                    triggered = actionFired[3];
                    break;
                case 3:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 0);
                    triggered = isFirePressed();
                    break;
                case 4:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 1);
                    triggered = isFirePressed();
                    break;
                case 5:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 3);
                    triggered = isFirePressed();
                    break;
                case 6:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(11, 2);
                    if (isFirePressed()) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        triggered = true;
                        break;
                    }
                    triggered = false;
                    break;
                case 7:
                    releaseRow(13);
                    releaseRow(11);
                    setFocus(13, 5);
                    triggered = GameUtil.isKeyPressed(18);
                    break;
                case 8:
                    triggered = ScriptedScene.isBlockReady(condition[1]);
                    break;
                default:
                    triggered = false;
                    break;
            }
            if (triggered) {
                scripts[index] = null;
                short[] actions = scripts[index + 1];
                int pos = 0;
                while (pos < actions.length) {
                    switch (actions[pos++]) {
                        case 0:
                            {
                                short id = actions[pos++];
                                Player player;
                                (player = new Player(id, id - 1)).setChips(seatStartChips);
                                addSorted(player);
                                refreshSlots();
                                continue;
                            }
                        case 1:
                            {
                                addTableCard(encodeCard(actions[pos++], actions[pos++]));
                                ScriptedScene.selectItem(9, 14 + dealerSeat.position);
                                int fromX = ScriptedScene.offsetX;
                                int fromY = ScriptedScene.offsetY;
                                ScriptedScene.selectItem(9, 42 + tableCardCount);
                                int toX = ScriptedScene.offsetX;
                                int toY = ScriptedScene.offsetY;
                                Sprite sprite = packSprites[2];
                                int delay = 5 + cardBack;
                                byte[] cards = cardDeck;
                                int screen = currentState;
                                addActor(fromX, fromY, toX, toY, sprite, delay, 350, -1, cards, screen, false, screen);
                                tableCardCount++;
                                continue;
                            }
                        case 2:
                            {
                                short id = actions[pos++];
                                short value = actions[pos++];
                                short suit = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    player.addCard(encodeCard(value, suit));
                                    ScriptedScene.selectItem(9, 14 + dealerSeat.position);
                                    int fromX = ScriptedScene.offsetX;
                                    int fromY = ScriptedScene.offsetY;
                                    ScriptedScene.selectItem(9, id + 14);
                                    int toX = ScriptedScene.offsetX;
                                    int toY = ScriptedScene.offsetY;
                                    Sprite sprite = packSprites[2];
                                    int delay = 0 + cardBack;
                                    int screen = currentState;
                                    addActor(fromX, fromY, toX, toY, sprite, delay, 400, -1, player, screen, false, screen);
                                    if (!dealSoundMuted) {
                                        playTimedSound(seatedCount);
                                    }
                                    continue;
                                }
                                break;
                            }
                        case 3:
                            {
                                short x = actions[pos++];
                                short y = actions[pos++];
                                short delay = actions[pos++];
                                addActor(x, y, x, y, packSprites[9], delay, -1, -1, null, currentState, false, currentState);
                                continue;
                            }
                        case 4:
                            {
                                removeActor(packSprites[9]);
                                continue;
                            }
                        case 5:
                            {
                                short x = actions[pos++];
                                short y = actions[pos++];
                                promptTextId = actions[pos++];
                                ScriptedScene.setBlockPosition(promptLayout = currentState == 24 ? 23 : 22, x, y);
                                String text = getFormattedText(promptTextId, readString(104));
                                ScriptedScene.setText(promptLayout, 1, text);
                                resetItem(promptLayout, 0, 2, true);
                                setFocus(promptLayout, 3);
                                continue;
                            }
                        case 6:
                            buttonSeat = dealerSeat = findNode(actions[pos++]);
                            smallBlindSeat = pickNextSeat(dealerSeat, 1);
                            continue;
                        case 7:
                            seatStartChips = actions[pos++];
                            continue;
                        case 8:
                            setTimer(3, (long) actions[pos++], currentState);
                            smallBlindSeat = pickNextSeat(dealerSeat, 1);
                            continue;
                        case 9:
                            {
                                tableCardCount = 0;
                                boardCardCount = 0;
                                boardCardsShown = 0;
                                removeActor(packSprites[2]);
                                continue;
                            }
                        case 10:
                            seatedPlayers[0].prepareTurn();
                            showTurnControls(seatedPlayers[0]);
                            continue;
                        case 11:
                            updateItem(11, false);
                            continue;
                        case 12:
                            updateItem(22, false);
                            continue;
                        case 13:
                            if ((actingSeat = findNode(actions[pos++])) != null) {
                                actingSeat.prepareTurn();
                            }
                            continue;
                        case 14:
                            {
                                short id = actions[pos++];
                                short bet = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    if (bet > betToMatch) {
                                        raiseIncrement = bet - betToMatch;
                                        betToMatch = bet;
                                    }
                                    player.setChips(player.chips - bet);
                                    player.setChipsAndBet(bet);
                                }
                                continue;
                            }
                        case 15:
                            collectBets();
                            betToMatch = 0;
                            continue;
                        case 16:
                            {
                                // Sets or clears the marker bit of one card in a player's hand
                                short id = actions[pos++];
                                short cardIndex = actions[pos++];
                                int marked = actions[pos++] != 0 ? 1 : 0;
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    byte[] hand = player.cards;
                                    byte card = player.cards[cardIndex];
                                    hand[cardIndex] = marked != 0 ? (byte) (card | 0x80) : (byte) (card & ~0x80);
                                }
                                continue;
                            }
                        case 17:
                            {
                                // Sets or clears the marker bit of one table card
                                short cardIndex = actions[pos++];
                                int marked = actions[pos++] != 0 ? 1 : 0;
                                byte[] cards = cardDeck;
                                byte card = cardDeck[cardIndex];
                                cards[cardIndex] = marked != 0 ? (byte) (card | 0x80) : (byte) (card & ~0x80);
                                continue;
                            }
                        case 18:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    if (soundEnabled) {
                                        playSound(14);
                                    }
                                    awardPot(player);
                                    player.settleHand();
                                    player.setChips(collectedPot);
                                    collectedPot = 0;
                                    betCount = 0;
                                }
                                continue;
                            }
                        case 19:
                            {
                                Player player = findNode(actions[pos++]);
                                boolean highlighted = actions[pos++] != 0;
                                if (player != null) {
                                    player.setShowCards(highlighted);
                                }
                                continue;
                            }
                        case 20:
                            showPopup(7, 4, true);
                            writeFlag(231, lessonIndex, true);
                            userSaveDirty = true;
                            continue;
                        case 21:
                            {
                                short id = actions[pos++];
                                short state = actions[pos++];
                                Player player;
                                if ((player = findNode(id)) != null) {
                                    player.actionState = state;
                                    player.announceAction();
                                }
                                continue;
                            }
                        case 22:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    player.deactivate();
                                }
                                continue;
                            }
                        case 23:
                            {
                                Player player;
                                if ((player = findNode(actions[pos++])) != null) {
                                    player.activate();
                                }
                                continue;
                            }
                        case 24:
                            {
                                short result = actions[pos++];
                                resetItem(13, 0, 2, true);
                                actingSeat = seatedPlayers[0];
                                openRaiseSlider();
                                actingSeat = null;
                                sliderValue = result;
                                refreshSlider();
                                continue;
                            }
                        case 25:
                            updateItem(13, false);
                            continue;
                        case 26:
                            ScriptedScene.setItemVisible(22, 3, actions[pos++] != 0);
                            continue;
                        case 27:
                            {
                                short item;
                                resetItem(item = actions[pos++], 0, 4, false);
                                if (item != 1 && item != 16) {
                                    continue;
                                }
                                ScriptedScene.focusIndex = -1;
                                ScriptedScene.pendingFocus = -1;
                                ScriptedScene.lastFocus2 = -1;
                                ScriptedScene.scrollOffset = 0;
                                fillMenuCarousel();
                                continue;
                            }
                        case 28:
                            updateItem(actions[pos++], false);
                            continue;
                        case 29:
                            writeFlag(231, lessonIndex, true);
                            userSaveDirty = true;
                            startLoading(13, loadPercents, false);
                            continue;
                        case 30:
                            ScriptedScene.setFocusable(actions[pos++], actions[pos++], actions[pos++] != 0);
                            continue;
                        case 31:
                            ScriptedScene.setItemVisible(actions[pos++], actions[pos++], actions[pos++] != 0);
                            continue;
                        case 33:
                            {
                                // Drops the given number of following scripts when skipping is enabled
                                short count = actions[pos++];
                                if (skipEnabled) {
                                    for (int slot = 0; slot < scripts.length; slot++) {
                                        if (scripts[slot] != null) {
                                            for (int offset = 1; offset <= count << 1; offset++) {
                                                scripts[slot + offset] = null;
                                            }
                                            break;
                                        }
                                    }
                                }
                                continue;
                            }
                        case 34:
                            {
                                // Drops the given number of following scripts
                                short count = actions[pos++];
                                for (int slot = 0; slot < scripts.length; slot++) {
                                    if (scripts[slot] != null) {
                                        for (int offset = 1; offset <= count << 1; offset++) {
                                            scripts[slot + offset] = null;
                                        }
                                        break;
                                    }
                                }
                                continue;
                            }
                        case 35:
                            {
                                short item = actions[pos++];
                                int value = actions[pos++];
                                setItemDefaults(item, value);
                                value++;
                                itemLinks[item] = value;
                                continue;
                            }
                        default:
                            continue;
                    }
                    break;
                }
                scripts[index + 1] = null;
                return false;
            }
            break;
        }
        return false;
    }

    private static void addTableCard(byte card) {
        dealBoardCard(card);
        if (boardCardCount >= 3) analyzeBoard(boardCards, boardCardCount);
    }

    // the caller then sets the winner's chips to the pot
    private static void awardPot(Player player) {
        collectedPot += player.chips;
    }

    private static void updateTableScreen(int phase) {
        switch (phase) {
            case 0:
                if (initialized) {
                    System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
                    ScriptedScene.invalidateScreen();
                } else {
                    resetAllItems(false);
                    clearPendingTrophies();
                    initialized = true;
                    gameType = 6;
                    seatedCount = 0;
                    potAmounts = new int[(seatedPlayers = new Player[9]).length - 1];
                    initArrays();
                    betToMatch = 0;
                    raiseIncrement = 0;
                    potIndex = 0;
                    collectedPot = 0;
                    betCount = 0;
                    smallBlind = 25;
                    actingSeat = null;
                    atTable = true;
                    tableCardCount = 0;
                    boardCardCount = 0;
                    boardCardsShown = 0;
                    removeActor(packSprites[2]);
                    refreshSlots();
                    fillZeroInts(potAmounts);
                    GameUtil.openPack("/6");
                    scripts = (short[][]) GameUtil.readObject(2 + lessonIndex);
                    packSprites[12].restart();
                    ScriptedScene.setSpriteFrame(9, 2, 0 + cityIndex);
                    ScriptedScene.setSpriteFrame(9, 0, cityIndex);
                    ScriptedScene.setSpriteFrame(84, 10, 26);
                    cardBack = saveData[198];
                    switch (lessonIndex) {
                        case 2:
                            initChat();
                            backupBuffer[14] &= ~(2 << 16);
                            resetItem(14, 0, 4, true);
                            resetItem(95, 0, 4, true);
                            openChatBox();
                            break;
                        default:
                            break;
                    }
                }
                resetItem(9, 0, 4, true);
                ScriptedScene.setItemVisible(9, 13, false);
                resetItem(84, 0, 4, true);
                if (isItemVisible(22)) {
                    setFocus(22, 3);
                }
                if (isItemVisible(23)) {
                    setFocus(23, 3);
                }
                dealSoundMuted = false;
                return;
            case 1:
                {
                    System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
                    break;
                }
            case 2:
                {
                    if (!isItemVisible(13) && GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
                        boolean fade = tickCounters();
                        previousState = currentState;
                        pendingState = 28;
                        sceneTransition = fade;
                        enterPending = true;
                    }
                    transitionOnKey(GameUtil.getPressedKey());
                    runScripts();
                    if (actingSeat != null && actingSeat.timer > 0) {
                        actingSeat.reduceTimer(frameStep);
                    }
                    updateSoundQueue();
                    return;
                }
            case 3:
                drawBoardCards();
                for (int seat = 0; seat < seatedCount; seat++) {
                    seatedPlayers[seat].paint(GameUtil.currentGraphics);
                }
                drawPot();
                return;
            default:
                break;
        }
    }

    private static void updateMenuTutorial(int phase) {
        switch (phase) {
            case 0:
                System.arraycopy(boardSlots[currentState], 0, backupBuffer, 0, backupBuffer.length);
                ScriptedScene.invalidateScreen();
                if (!initialized) {
                    ScriptedScene.setSpriteFrame(84, 10, 26);
                    resetAllItems(false);
                    initialized = true;
                    GameUtil.openPack("/6");
                    if (isPaymentAvailable()) {
                        scripts = (short[][]) GameUtil.readObject(63);
                    } else {
                        scripts = (short[][]) GameUtil.readObject(6);
                    }
                    resetItem(0, 0, 4, true);
                    setupMainMenu(false);
                    resetItem(84, 0, 4, true);
                    atTable = true;
                    gameType = 6;
                }
                if (isItemVisible(1) || isItemVisible(16)) {
                    ScriptedScene.focusIndex = -1;
                    ScriptedScene.pendingFocus = -1;
                    ScriptedScene.lastFocus2 = -1;
                    ScriptedScene.scrollOffset = 0;
                    fillMenuCarousel();
                }
                if (isItemVisible(23)) {
                    setFocus(23, 3);
                    return;
                }
                break;
            case 1:
                {
                    System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
                    break;
                }
            case 2:
                {
                    if (GameUtil.isKeyPressed(19)) {
                        if (soundEnabled) {
                            playSound(24);
                        }
                        System.arraycopy(backupBuffer, 0, boardSlots[currentState], 0, backupBuffer.length);
                        boolean fade = tickCounters();
                        previousState = currentState;
                        pendingState = 28;
                        sceneTransition = fade;
                        enterPending = true;
                    }
                    transitionOnKey(GameUtil.getPressedKey());
                    actionsAllowed = !isItemVisible(1) || getItemType(1) == 4;
                    runScripts();
                    return;
                }
            case 3:
                {
                    short[] lines = fonts[0].wrapText(GameUtil.getText(447), 240, false);
                    if (isBlinkPhase(1000)) {
                        fonts[0].drawText(GameUtil.currentGraphics, GameUtil.getText(447), lines, 120, 290, 0, -1, 3, -1, false);
                        return;
                    }
                    break;
                }
            default:
                break;
        }
    }

    private static void updateLessonSelect(int phase) {
        switch (phase) {
            case 0:
                {
                    int lesson = 0;
                    int allCompleted;
                    while (true) {
                        if (lesson >= 4) {
                            allCompleted = 1;
                            break;
                        }
                        if (!readFlag(231, lesson)) {
                            allCompleted = 0;
                            break;
                        }
                        lesson++;
                    }
                    // Every lesson finished: unlock the extra lesson once
                    if (allCompleted != 0 && !readFlag(231, 4)) {
                        writeFlag(231, 4, true);
                        showConfirm(500, 13, GameUtil.getText(2460), GameUtil.getText(2458));
                        saveDirty = true;
                        if (soundEnabled) {
                            playSound(5);
                        }
                        return;
                    }
                    resetAllItems(false);
                    resetItem(24, 0, 4, true);
                    resetItem(84, 0, 4, true);
                    int item = highlightScreen;
                    int index = highlightItem;
                    if (item != -1) {
                        ScriptedScene.setItemFocused(item, index, false);
                    }
                    setFocus(24, 3);
                    for (int slot = 0; slot < 4; slot++) {
                        ScriptedScene.setSpriteFrame(24, slot + 3, readFlag(231, slot) ? 86 : 84);
                    }
                    return;
                }
            case 2:
                if (choiceArmed && focusScreen == 24) {
                    switch (focusItem) {
                        case 2:
                            focusScreen = 3;
                            focusItem = 0;
                            if (soundEnabled) {
                                playSound(0);
                            }
                            previousState = currentState;
                            pendingState = 5;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        default:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            initialized = false;
                            lessonIndex = focusItem - 3;
                            cityIndex = 0;
                            resumeGame = false;
                            startLoading(focusItem == 6 ? 24 : 23, loadPercents, true);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void initChat() {
        chatHead = 0;
        chatCount = 0;
        chatLines = new String[4];
        chatSenders = new Player[4];
        chatText = "";
        chatOpen = false;
        ScriptedScene.setFocusable(14, 0, true);
        resetChat();
    }

    private static void resetChat() {
        chatHead = 0;
        chatCount = 0;
        chatText = "";
        refreshChat();
    }

    /** Adds a line to the four-entry chat ring buffer. */
    public static void addChatMessage(Player sender, String message) {
        if (chatLines != null && (sender == null || sender.displayName() != null)) {
            chatLines[chatHead] = message;
            chatSenders[chatHead] = sender;
            chatCount = Math.min(++chatCount, 4);
            chatHead = ++chatHead % 4;
            refreshChat();
            return;
        }
    }

    private static void refreshChat() {
        ScriptedScene.setItemVisible(14, 2, chatOpen);
        ScriptedScene.setItemVisible(14, 3, !chatOpen);
        ScriptedScene.setSpriteFrame(14, 0, chatOpen ? 27 : 172);
        if (chatOpen) {
            textBuffer.setLength(0);
            int slot = (chatHead - chatCount + 4) % 4;
            int line = 0;
            while (line < chatCount) {
                if (chatSenders[slot] != null) {
                    textBuffer.append("\\");
                    textBuffer.append(chatSenders[slot].human ? 3 : 2);
                    String name;
                    if ((name = chatSenders[slot].displayName()).length() > 10) {
                        textBuffer.append(name.substring(0, 10));
                        textBuffer.append("...");
                    } else {
                        textBuffer.append(name);
                    }
                    textBuffer.append(" \\");
                    textBuffer.append(0);
                }
                textBuffer.append(chatLines[slot]);
                textBuffer.append("\n");
                line++;
                slot++;
                slot %= 4;
            }
            chatText = textBuffer.toString();
            ScriptedScene.selectItem(14, 2);
            fonts[ScriptedScene.spriteId].resetLayout();
            int textHeight = (fonts[ScriptedScene.spriteId].wrapText(chatText, ScriptedScene.width, false)[0] - 1) * (fonts[ScriptedScene.spriteId].getLineHeight() + fonts[ScriptedScene.spriteId].getLineSpacing());
            ScriptedScene.selectItem(14, 1);
            int top;
            // Keep the newest lines visible when the text overflows the box
            if (textHeight < ScriptedScene.height) {
                top = ScriptedScene.offsetY;
            } else {
                top = ScriptedScene.offsetY + ScriptedScene.height - textHeight;
            }
            ScriptedScene.setOffsetY(14, 2, top);
            ScriptedScene.setText(14, 2, chatText);
        }
    }

    private static void updatePauseMenu(int phase) {
        switch (phase) {
            case 0:
                externalLink = GameUtil.getLinkUrl();
                resetAllItems(false);
                resetItem(36, 0, 4, true);
                ScriptedScene.setItemVisible(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setFocusable(36, 3, externalLink != null && externalLink.length() > 10);
                ScriptedScene.setTextId(36, 11, gameType == 6 ? 2566 : 2427);
                renderScreen(4);
                focusScreen = 36;
                focusItem = 4;
                setFocus(focusScreen, focusItem);
                return;
            case 1:
                resetAllItems(false);
                return;
            case 2:
                if (!choiceArmed) {
                    return;
                }
                switch (getFocusValue(36)) {
                    case 2:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        popState(true, true);
                        return;
                    case 3:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        reloadScreen();
                        GameUtil.openUrl(externalLink);
                        return;
                    case 4:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(13, 11, true);
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 52;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 14;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 7:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 18;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(17, 11, true);
                        return;
                    case 9:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(0, 11, true);
                        return;
                    default:
                        return;
                }
            case 3:
                break;
            default:
                return;
        }
    }

    // chat lesson: the chat box opens
    private static void openChatBox() {
        chatOpen = true;
        refreshChat();
    }

    // the board cards already turned over
    private static void drawBoardCards() {
        for (int i = 0; i < boardCardsShown; i++) {
            ScriptedScene.selectItem(9, 42 + i);
            drawCard(GameUtil.currentGraphics, cardDeck[i], ScriptedScene.offsetX, ScriptedScene.offsetY);
        }
    }

    // the pot, drawn like a seat's bet
    private static void drawPot() {
        if (collectedPot > 0) {
            ScriptedScene.selectItem(9, 41);
            int potX = ScriptedScene.offsetX;
            int potY = ScriptedScene.offsetY;
            ScriptedScene.setSpriteFrame(10, 0, 11 + chipStackIndex(collectedPot, getSmallBlind()));
            ScriptedScene.setText(10, 1, formatNumber(collectedPot, true, 10000));
            ScriptedScene.drawAt(GameUtil.currentGraphics, 10, potX, potY);
        }
    }

    // the main menu's root carousel as state 5 sets it up; the flag is state 5's setItemVisible(0, 1, true)
    private static void setupMainMenu(boolean showItem) {
        ScriptedScene.setItemVisible(16, 9, GameUtil.isTouchDevice());
        ScriptedScene.setItemVisible(16, 11, GameUtil.isSmallScreen());
        ScriptedScene.setFocusable(16, 9, GameUtil.isTouchDevice());
        ScriptedScene.setFocusable(16, 11, GameUtil.isSmallScreen());
        if (isPaymentAvailable()) {
            setItemDefaults(16, 2);
        }
        resetItem(16, 0, 4, true);
        ScriptedScene.setItemVisible(0, 1, showItem);
    }

















  private static int helpTab;






























  private static int menuId;












  private static void runSettingsScreen(int phase) {
    switch (phase) {
      case 0:
        resetAllItems(false);
        renderScreen(11);

        menuId = 32;
        if (atTable) {
          menuId = 33;
        }
        resetItem(menuId, 0, 4, true);

        setText(menuId, 1, GameUtil.format(GameUtil.getText(2593), languageCodes[languageIndex]));

        if (!atTable)
        {
          setItemVisible(menuId, 12, hasSavedGame());
          setItemVisible(menuId, 17, false);
        }
        else
        {
          setBlockY(menuId, 0);
          setSpriteFrame(menuId, 0, 139);
        }
        if (gameType != 6 || !atTable) {
          setItemVisible(menuId, 2, true);
        } else setItemVisible(menuId, 2, false);
        if (gameType != 6 || !atTable) {
          setItemVisible(menuId, 7, true);
        } else setItemVisible(menuId, 7, false);
        setItemVisible(menuId, 8, false);
        setFocusable(menuId, 8, false);
        if (!atTable) {
          if (isIntroShown)
          {
            selectItem(menuId, 12);
            int top = offsetY;
            selectItem(menuId, 13);
            int gap = offsetY - top << 1;
            int shift = gap / 3;
            selectItem(menuId, 12);
            setOffsetY(menuId, 12, offsetY + shift);
            isIntroShown = false;
          }
          setOffsetX(menuId, 12, 120);
          setOffsetX(menuId, 14, 120);
        }

        setItemVisible(menuId, 15, false);
        setItemVisible(menuId, 13, false);
        setItemChecked(menuId, 4, soundEnabled);
        setItemChecked(menuId, 5, configured);
        setItemChecked(menuId, 6, saveData[1] != 0);
        setItemChecked(menuId, 7, saveData[4] != 0);
        setFocusable(menuId, 15, false);
        setFocusable(menuId, 13, false);

        setFocus(menuId, 4);
        setFocusable(menuId, 7, (gameType != 6) || (!atTable));
        if (!atTable) {
          setFocusable(menuId, 12, hasSavedGame());

          setFocusable(menuId, 17, false);
        }
        setFocusable(menuId, 10, debugMenuUnlocked);

        setFocusable(menuId, 10, debugMenuUnlocked);
        return;
      case 1:
        resetAllItems(false);
        return;
      case 2:
        int compId = getFocusValue(menuId);
        boolean flag;
        switch (compId) {
          case 4:
            selectItem(menuId, focusItem);

            soundEnabled = itemChecked;

            if (soundEnabled) {
              SoundPlayer.stopAll();
              SoundPlayer.flush();
              SoundPlayer.flush();
            }
            if (soundEnabled) {
              playSound(1);
            }
            flag = itemChecked;
            saveData[2] = (byte)(flag ? 1 : 0);
            saveDirty = true;
            break;
          case 5:
            selectItem(menuId, focusItem);

            configured = itemChecked;

            if (!configured)
            {
              SoundPlayer.stopAll();
              SoundPlayer.flush();
              SoundPlayer.flush();
            } else {
              int soundId;

              if (atTable) {
                soundId = 30;
              } else {
                soundId = 16;
              }
              startSound(soundId);
            }
            flag = itemChecked;
            saveData[3] = (byte)(flag ? 1 : 0);
            saveDirty = true;
            break;
          case 6:
            selectItem(menuId, focusItem);
            flag = itemChecked;
            saveData[1] = (byte)(flag ? 1 : 0);
            saveDirty = true;

            if (soundEnabled) {
              playSound(1);
            }
            if (saveData[1] != 0)
            {
              GameUtil.vibrate(200);
            }
            break;
          case 7:
            selectItem(menuId, focusItem);
            flag = itemChecked;
            saveData[4] = (byte)(flag ? 1 : 0);
            saveDirty = true;

            if (soundEnabled) {
              playSound(1);
            }
            break;
          case 8:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 15;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 13:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 54;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;

            break;
          case 14:
            previousState = currentState;
            pendingState = 3;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;

            if (configured)
            {
              startSound(16);
            } else
              if (soundEnabled) {
                playSound(1);
              }
            break;
          case 3:
            if (soundEnabled) {
              playSound(0);
            }
            popState(true, true);
            break;
          case 15:
            if (soundEnabled) {
              playSound(1);
            }
            showGameInfo = true;
            previousState = currentState;
            pendingState = 45;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 10:
            previousState = currentState;
            pendingState = 19;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 17:
            if (soundEnabled) {
              playSound(1);
            }
            GameUtil.openUrl("http://login.example/live/login/index");
            break;
          case 12:
            if (soundEnabled) {
              playSound(1);
            }
            showPopup(11, 8, true);

            break;
          default:
            break;
        }
        // Typing the hidden key sequence unlocks option 10 of the settings menu.
        if ((!hasPaymentOption()) &&
          (!debugMenuUnlocked))
        {
          int keyCode;

          if ((keyCode = GameUtil.getPressedKey()) != -1) {
            if (keyCode == cheatCode[cheatKeyIndex]) {
              cheatKeyIndex++;
            } else {
              cheatKeyIndex = 0;
            }
          }
          if (cheatKeyIndex == cheatCode.length) {
            if (!isPaymentAvailable()) {
              debugMenuUnlocked = true;
              setItemVisible(32, 10, true);
              setItemVisible(32, 11, true);
              setFocusable(32, 10, true);

              invalidateScreen();
            }

            cheatKeyIndex = 0;
          }
        }
        break;
      case 3:
        break;
      default:
        return;
    }
  }

  private static boolean cameFromBoot() {
    if (previousState == 1) {
      return true;
    }

    return false;
  }

  private static void runLanguageScreen(int phase)
  {
    switch (phase) {
      case 0:
        resetAllItems(false);
        for (int i = 0; i < 12; i++) {
          boolean available = i < 1;

          setItemVisible(98, i + 3, available);
          setItemVisible(98, i + 3 + 12, available);
          setItemVisible(98, i + 3 + 24, available);

          if (available) {
            setTextId(98, i + 3 + 24, 2609 + languageCodes[i]);
          }
          selectItem(98, i + 3 + 12);
          ScriptedScene.visible = available;
          if (available) {
            ScriptedScene.spriteFrame = languageCodes[i];
          }
          encodeItem(98, i + 3 + 12);
        }

        setItemVisible(98, 39, cameFromBoot());
        setItemVisible(98, 40, !cameFromBoot());

        refreshLanguageItems();
        resetItem(98, 0, 4, true);
        return;
      case 2:
        if (getFocusValue(98) != -1) {
          if (focusItem == 40) {
            if (soundEnabled) {
              playSound(0);
            }
            int language = languageIndex;

            saveData[241] = (byte)language;
            saveData[242] = 1;
            saveDirty = true;

            popState(true, true);
          } else { if (focusItem == 39) {
              if ((!isSoundConfirmationEnabled()) &&
                (soundEnabled)) {
                playSound(1);
              }
              int language = languageIndex;

              saveData[241] = (byte)language;

              saveData[242] = 1;
              saveDirty = true;

              popState(false, false);
            } else {
              if (!isSoundConfirmationEnabled()) {
                if (soundEnabled) {
                  playSound(1);
                }
              }
              int language = focusItem - 3;

              writeString(235, fileNames[language], 2);
              setLevel(language);
              resetStringArrays();
              refreshLanguageItems();
              invalidateScreen();
              if (!cameFromBoot()) {
                refreshTopBar();
              }
            }
          }
        }
        break;
      default:
        break;
    }
  }

  private static void refreshLanguageItems()
  {
    int i = 0;
    while (i < 12)
    {
      setFocusable(98, i + 3, i != languageIndex);
      setSpriteFrame(98, i + 3, i == languageIndex ? 8 : 7);

      i++;
    }
  }


  private static void runMoreMenuScreen(int phase) {
    switch (phase) {
      case 0:
        playerName = GameUtil.getLinkUrl();
        resetAllItems(false);
        resetItem(35, 0, 4, true);
        sliderItem = -1;
        setFocus(35, 4);

        setItemVisible(35, 3, (playerName != null) && (playerName.length() > 10));

        setFocusable(35, 3, (playerName != null) && (playerName.length() > 10));

        return;
      case 1:
        resetAllItems(false);
        return;
      case 2:
        int focusValue = getFocusValue(35);
        switch (focusValue) {
          case 2:
            if (!wheelSpinning && soundEnabled) {
              playSound(0);
            }
            popState(true, true);
            break;
          case 8:
            if (soundEnabled) {
              playSound(1);
            }
            showPopup(0, 8, true);
            break;
          case 3:
            if (soundEnabled) {
              playSound(1);
            }
            reloadScreen();
            GameUtil.openUrl(playerName);
            break;
          case 4:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 14;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 5:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 6;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 6:
            if (soundEnabled) {
              playSound(1);
            }
            keyLimit = 113;
            previousState = currentState;
            pendingState = 7;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          case 7:
            if (soundEnabled) {
              playSound(1);
            }
            previousState = currentState;
            pendingState = 18;
            sceneTransition = true;
            exitPending = true;
            enterPending = true;
            break;
          default:
            break;
        }
        return;
      case 3:
        return;
      default:
        return;
    }
  }

  private static void runHandRankingsScreen(int phase)
  {
    switch (phase) {
      case 0:
        resetAllItems(false);

        resetItem(94, 0, 4, true);

        selectItem(94, 12);
        subBlock = 88;
        encodeItem(94, 12);

        selectItem(88, 71);
        int contentHeight = height;

        selectItem(94, 11);
        int startX = -offsetY;
        int startY = -(offsetY + height - contentHeight);

        int scrollX = startX;

        selectItem(94, 9);
        int frameWidth = packSprites[spriteId].getFrameWidth(ScriptedScene.spriteFrame);

        sliderScreen = 94;
        sliderItem = 8;

        selectItem(sliderScreen, sliderItem);
        int top = offsetY;
        sliderTrackLength = height - (frameWidth << 1);
        sliderTrackStart = top + frameWidth;
        sliderMin = scrollX;
        sliderMax = startY;
        sliderValue = scrollX;
        sliderStep = 5;
        sliderVertical = true;
        refreshSlider();

        return;
      case 1:
        resetAllItems(false);
        break;
      case 2:
        if (GameUtil.isKeyPressed(19)) {
          if (soundEnabled) {
            playSound(0);
          }
          popState(true, true);
          return;
        }
        handleSliderKeys();
        break;
      case 3:
        return;
      default:
        break;
    }
  }

  private static void runHelpScreen(int phase)
  {
    switch (phase) {
      case 0:
        resetAllItems(false);
        resetItem(86, 0, 4, true);
        helpPage = 0;
        buildHelpPage();
        setFocus(86, 2);
        return;
      case 1:
        resetAllItems(false);
        break;
      case 2:
        if ((GameUtil.isKeyPressed(12)) || (GameUtil.isKeyPressed(4)))
        {
          switch (focusItem) {
            case 2:
              focusItem = 3;
              break;
            case 3:
              focusItem = 4;
              break;
            case 4:
              focusItem = 2;
              break;
            default:
              break;
          }
          choiceArmed = true;
        }
        else if ((GameUtil.isKeyPressed(10)) || (GameUtil.isKeyPressed(3)))
        {
          switch (focusItem) {
            case 2:
              focusItem = 4;
              break;
            case 3:
              focusItem = 2;
              break;
            case 4:
              focusItem = 3;
              break;
            default:
              break;
          }
          choiceArmed = true;
        }
        else if (GameUtil.isKeyPressed(19))
        {
          focusItem = 5;
          choiceArmed = true;
        }
        int focusValue = getFocusValue(86);
        switch (focusValue) {
          case 3:
          case 4:
          case 2:
            helpPage = (focusItem - 2);
            buildHelpPage();

            if (soundEnabled) {
              playSound(9);
            }
            break;
          case 5:
            if (soundEnabled) {
              playSound(0);
            }
            popState(true, true);
            break;
          default:
            break;
        }

        handleSliderKeys();
        break;
      case 3:
        return;
      default:
        break;
    }
  }

  private static void buildHelpPage() {
    StringBuffer localStringBuffer = new StringBuffer();
    int index = 0;
    while (index < 3) {
      setItemFocused(86, 2 + index, index == helpPage);
      setFocusable(86, 2 + index, index != helpPage);
      setItemVisible(86, 2 + index, index == helpPage);
      setItemVisible(86, 9 + index, index == helpPage);
      index++;
    }

    setItemPosition(2 + helpPage, 2);
    setItemPosition(9 + helpPage, 9);

    int screenId = 0;
    fonts[0].reset();
    switch (helpPage) {
    case 0:
      screenId = 87;
      localStringBuffer.setLength(0);
      for (int textId = 2471; textId <= 2485; textId++) {
        if ((textId >= 2473) && (textId <= 2474))
        {
          localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2486 + (textId - 2473))).append("\n\n").toString());
        }
        else
        {
          if (textId == 2478) {
            if (hasPaymentOption()) {
              localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2490)).append("\n\n").toString());
              continue;
            }
            if (!hasPaymentOption()) {
              localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2488)).append("\n\n").toString());
              continue;
            }
          }
          if ((textId > 2478) && (textId < 2481))
          {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2491 + (textId - 2479))).append("\n\n").toString());
            if (textId == 2481) {
              break;
            }
          } else {
            if (textId == 2481) {
              if (!hasPaymentOption())
              {
                localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2494)).append("\n\n").toString());
              }
              break;
            }
            if (textId == 2485) {
              if (hasPaymentOption()) {
                continue;
              }
              if (!hasPaymentOption())
              {
                localStringBuffer.append(new StringBuffer().append(GameUtil.getText(2494)).append("\n\n").toString());
                continue;
              }
            }
            localStringBuffer.append(new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
          }
        }
      }

      String str1 = localStringBuffer.toString();
      setText(87, 0, str1);
      selectItem(87, 0);
      fonts[0].reset();
      int textHeight = fonts[0].wrapText(str1, width, false)[0] * (fonts[0].getLineHeight() + fonts[0].getLineSpacing());

      selectItem(86, 17);
      int scrollX = -offsetY;
      int scrollY = -(offsetY + height - textHeight);
      startSlideAnimation(scrollX, scrollY);
      break;
    case 1:
      screenId = 88;

      selectItem(88, 71);
      int contentHeight = height;

      selectItem(86, 17);
      int startX = -offsetY;
      int startY = -(offsetY + height - contentHeight);
      startSlideAnimation(startX, startY);

      break;
    case 2:
      screenId = 87;
      localStringBuffer.setLength(0);
      for (int textId = 2496; textId <= 2506; textId++) {
        switch (textId) {
        case 2496:
          if (chatEnabled) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2508)).append("\n\n").toString());
          } else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2496)).append("\n\n").toString());
          }break;
        case 2497:
          if (hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(getFormattedText(2497, "93")).append("\n\n").toString());
          }
          else {
            localStringBuffer.append(
              new StringBuffer().append(getFormattedText(2497, "96")).append("\n\n").toString());
          }break;
        case 2498:
          localStringBuffer.append(
            new StringBuffer().append(GameUtil.getText(2509)).append("\n\n").toString());

          break;

        case 2499:
          if (hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2510)).append("\n\n").toString());
          } else if (!hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2512)).append("\n\n").toString());
          }
          else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2499)).append("\n\n").toString()); }
          break;

        case 2502:
          if (!hasPaymentOption()) {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2515)).append("\n\n").toString());
          } else {
            localStringBuffer.append(
              new StringBuffer().append(GameUtil.getText(2513)).append("\n\n").toString());
          }
          break;

        case 2504:
          break;

        case 2505:
          if (hasPaymentOption()) {
            loadPaymentLabels();

            if ("http_2d".equals(getActiveLabel()))
              localStringBuffer.append(
                new StringBuffer().append(formatWith(GameUtil.getText(2517), ((hasNonBlankLabel(2, "Coin")) && (itemLabels[1] != null)) || ((hasNonBlankLabel(3, "Coin")) && (itemLabels[2] != null)) ? GameUtil.getText(2724) : "")).append("\n\n").toString());
            else {
              localStringBuffer.append(
                new StringBuffer().append(getFormattedText(2518, ((hasNonBlankLabel(2, "Coin")) && (itemLabels[1] != null)) || ((hasNonBlankLabel(3, "Coin")) && (itemLabels[2] != null)) ? GameUtil.getText(2724) : "")).append("\n\n").toString());
            }
          }
          break;

        case 2506:
          if (!chatEnabled) {
            if (hasPaymentOption()) {
              localStringBuffer.append(
                new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
            }
            else if (!hasPaymentOption())
            {
              localStringBuffer.append(
                new StringBuffer().append(GameUtil.getText(2519)).append("\n\n").toString());
            }
          }
          break;

        default:
          localStringBuffer.append(
            new StringBuffer().append(GameUtil.getText(textId)).append("\n\n").toString());
        }

      }
      String str2 = localStringBuffer.toString();
      setText(87, 0, str2);
      selectItem(87, 0);

      int pageHeight = fonts[0].wrapText(str2, width, false)[0] * (fonts[0].getLineHeight() + fonts[0].getLineSpacing());
      selectItem(86, 17);
      int pageX = -offsetY;
      int pageY = -(offsetY + height - pageHeight); startSlideAnimation(pageX, pageY);
      break;
    default:
      break;
    }

    selectItem(86, 18);
    subBlock = screenId;
    encodeItem(86, 18);
  }

  private static void startSlideAnimation(int rangeMin, int rangeMax) {
    selectItem(86, 15);
    int frameWidth = packSprites[spriteId].getFrameWidth(ScriptedScene.spriteFrame);

    sliderScreen = 86;
    sliderItem = 14;

    selectItem(sliderScreen, sliderItem);
    int top = offsetY;
    sliderTrackLength = height - (frameWidth << 1);
    sliderTrackStart = top + frameWidth;
    sliderMin = rangeMin;
    sliderMax = rangeMax;
    sliderValue = rangeMin;
    sliderStep = 3;
    sliderVertical = true;
    refreshSlider();
  }

  private static void setItemPosition(int item, int referenceItem) {
    selectItem(86, referenceItem);
    setPosition(86, item, offsetX, offsetY);
  }

   private static int[] clipWs = null;
   private static String pendingText;
   private static int animTick;
   private static String[] textLines;
   private static String[] textLabels;
   // each actor occupies 13 consecutive entries


   private static void renderScreen(int screen) {
      if(screen != -1 && screen != 0) {
         Graphics previous = GameUtil.currentGraphics;
         Graphics imageGraphics;
         if((imageGraphics = backgroundImage.getGraphics()) == null) {
            GameUtil.currentGraphics = GameUtil.defaultGraphics;
         } else {
            GameUtil.currentGraphics = imageGraphics;
         }

         ScriptedScene.invalidateScreen();
         switch(screen) {
         default:
            break;
         case 1:
            GameUtil.currentGraphics.setColor(169722);
            GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            packSprites[22].draw(GameUtil.currentGraphics, 0, 120, 160, 0, 0, 0);
            break;
         case 2:
            GameUtil.currentGraphics.setColor(0);
            GameUtil.fillRect(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 3:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 4:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 5:
            ScriptedScene.drawAt(GameUtil.currentGraphics, 43, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 6:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 7:
            ScriptedScene.drawAt(GameUtil.currentGraphics, 67, 0, 0);
            break;
         case 8:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 9:
            GameUtil.setColor(-2147483648);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 10:
            ScriptedScene.clearClipRects();
            ScriptedScene.drawAt(GameUtil.currentGraphics, 64, 0, 0);
            renderScreen(9);
            break;
         case 11:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            break;
         case 12:
            runActorStep(3);
            runGameScreen(3);
            runMenuStep(3);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
            break;
         case 13:
            packSprites[1].draw(GameUtil.currentGraphics, 1, 0, 0, 0, 0, 0);
            ScriptedScene.drawAt(GameUtil.currentGraphics, 84, 0, 0);
            GameUtil.setColor(1996488704);
            GameUtil.fillRectWithColor(GameUtil.currentGraphics, 0, 0, 240, 320);
         }

         GameUtil.currentGraphics = previous;
         if(previous == null) {
            GameUtil.currentGraphics = GameUtil.defaultGraphics;
         }
      }

   }

   private static void setTimer(int index, long time, int state) {
      actionTimerMs[index] = time;

      actionScene[index] = state;
      actionEnabled[index] = true;
      actionWaiting[index] = false;
      actionFired[index] = false;
   }

   private static boolean isTimerExpired(int index) {
      return actionTimerMs[index] <= 0L;
   }

   public static final int addActor(int x, int y, int targetX, int targetY, Sprite sprite, int animation, int timer, int frame, Object target, int param, boolean hidden, int screenState) {
      int slot = -1;

      for(int i = 0; i < 25; ++i) {
         if(actorDone[i]) {
            slot = i;
            break;
         }
      }

      if(slot != -1) {
         actorDone[slot] = false;
         actorHidden[slot] = hidden;
         actorTargets[slot] = target;
         int base = slot * 13;
         actorData[base] = x;
         actorData[base + 1] = y;
         actorData[base + 2] = targetX;
         actorData[base + 3] = targetY;
         actorData[base + 7] = x;
         actorData[base + 8] = y;
         actorData[base + 5] = timer;
         actorData[base + 6] = timer;
         actorData[base + 9] = animation;
         actorData[base + 10] = frame;
         actorData[base + 11] = param;
         actorData[base + 12] = screenState;
         if(actorAnims[slot] == null) {
            actorAnims[slot] = new SoundPlayer();
         }

         actorAnims[slot].setSprite(sprite);
         if(timer == -1) {
            actorAnims[slot].setAnim(animation, frame);
         } else {
            actorAnims[slot].setAnim(animation, -1);
         }
      }

      return slot;
   }

   public static final boolean hasActor(Sprite sprite, int animation) {
      if(actorAnims == null) {
         return false;
      } else {
         for(int i = 0; i < 25; ++i) {
            if(!actorDone[i] && actorAnims[i] != null && (actorData[i * 13 + 9] == animation || animation == -1) && actorAnims[i].sprite == sprite) {
               return true;
            }
         }

         return false;
      }
   }

   private static boolean removeActor(Sprite sprite) {
      boolean removed = false;

      for(int i = 0; i < 25; ++i) {
         if(!actorDone[i] && actorAnims[i] != null && actorAnims[i].sprite == sprite) {
            actorDone[i] = true;
            removed = true;
         }
      }

      return removed;
   }

   private static void updateActors(boolean hidden) {
      if(actorAnims != null && !isItemVisible(64)) {
         for(int i = 0; i < 25; ++i) {
            int base = i * 13;
            if(actorData[base + 12] == currentState && !actorDone[i] && actorAnims[i] != null && hidden == actorHidden[i]) {
               int x = actorData[base + 7];
               int y = actorData[base + 8];
               SoundPlayer player;
               (player = actorAnims[i]).x = x;
               player.y = y;
               actorAnims[i].update();
            }
         }

      }
   }

   private static String formatWith(String format, String arg) {
      String[] args;
      (args = new String[1])[0] = arg;
      return formatArgs(format, args);
   }

   public static String getFormattedText(int textId, String arg) {
      String[] args;
      (args = new String[1])[0] = arg;
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatLookup(int textId, int argTextId) {
      String[] args;
      (args = new String[1])[0] = GameUtil.getText(argTextId);
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatMessage(int textId, Object[] args) {
      return formatArgs(GameUtil.getText(textId), args);
   }

   private static String formatArgs(String format, Object[] args) {
      int argIndex = 0;
      textBuffer.setLength(0);
      int length = format.length();

      for(int i = 0; i < length; ++i) {
         char ch;
         if((ch = format.charAt(i)) == 37 && i != length - 1) {
            if(argIndex > args.length) {
               throw new RuntimeException("In format string more pointer to arguments than elements in arguments array");
            }

            switch(format.charAt(i + 1)) {
            case 100:
            case 115:
               textBuffer.append(args[argIndex]);
               ++argIndex;
               ++i;
               break;
            default:
               textBuffer.append(ch);
            }
         } else {
            textBuffer.append(ch);
         }
      }

      return textBuffer.toString();
   }

   private static void fillZeroInts(int[] target) {
      int pos;
      for(pos = 0; pos + 100 <= target.length; pos += 100) {
         System.arraycopy(eventValues, 0, target, pos, 100);
      }

      if(pos < target.length) {
         System.arraycopy(eventValues, 0, target, pos, target.length - pos);
      }

   }

   private static void fillZeroBytes(byte[] target) {
      int pos;
      for(pos = 0; pos + 100 <= target.length; pos += 100) {
         System.arraycopy(eventTypes, 0, target, pos, 100);
      }

      if(pos < target.length) {
         System.arraycopy(eventTypes, 0, target, pos, target.length - pos);
      }

   }

   private static boolean isCurrentFocus(int menu) {
      return focusScreen == menu && choiceArmed;
   }

   private static int getFocusValue(int menu) {
      return isCurrentFocus(menu)?focusItem:-1;
   }

   private static void drawItems(Graphics graphics, boolean front, boolean highlight) {
      if(!hasSlots) {
         return;
      }

      int selected = -1;
      if(highlight) {
         int index = 0;

         while(true) {
            if(index < backupBuffer.length) {
               if(!isItemActive(index, front) || !ScriptedScene.hasBlockData(index)) {
                  ++index;
                  continue;
               }

               selected = index;
            } else {
               selected = -1;
            }

            break;
         }
      }

      for(int i = 0; i < backupBuffer.length; ++i) {
         if(isItemActive(i, front)) {
            if(i == selected) {
               ScriptedScene.drawScene(graphics, i, blockDrawX[i], blockDrawY[i], true);
            } else {
               ScriptedScene.drawScene(graphics, i, blockDrawX[i], blockDrawY[i], false);
            }
         }
      }

      ScriptedScene.clearClipRects();
   }

   // upper 16 bits of an item entry
   private static int getItemFlags(int item) {
      return backupBuffer[item] >> 16 & '\uffff';
   }

   // lower 16 bits of an item entry
   private static int getItemType(int item) {
      return backupBuffer[item] & '\uffff';
   }

   private static void setItemState(int item, int state) {
      if(state == 2) {
         int value = itemDefaults[item];
         ScriptedScene.activateSlot(item, value == -1?0:value, false);
         state = 3;
      } else if(state == 5) {
         int next;
         if((next = itemLinks[item]) == -1) {
            next = 1;
         }

         if(!ScriptedScene.isSlotValid(item, next)) {
            state = 7;
            slotFinished = true;
         } else {
            state = 6;
            ScriptedScene.activateSlot(item, next, false);
         }
      }

      backupBuffer[item] = getItemFlags(item) << 16 | state;
      if(state == 0 || state == 8) {
         ScriptedScene.removeActor(item);
      }

   }

   private static void setItemDefaults(int item, int value) {
      itemDefaults[item] = value;
      itemLinks[item] = value + 1;
   }

   private static void resetItem(int item, int reserved, int flags, boolean markActive) {
      blockDrawX[item] = 0;
      blockDrawY[item] = 0;
      if(getItemType(item) == 1) {
         setItemState(item, 4);
      } else {
         setItemState(item, 2);
      }

      backupBuffer[item] |= flags << 16;
      if(markActive) {
         actorActive[item] = true;
      }

      if(ScriptedScene.hasBlockData(item)) {
         ScriptedScene.invalidateScreen();
      }

   }

   private static void updateItem(int item, boolean clear) {
      if(clear) {
         for(int i = 0; i < boardSlots.length; ++i) {
            boardSlots[i][item] = getItemFlags(item) << 16;
         }

         setItemState(item, 0);
      } else if(getItemType(item) == 4) {
         setItemState(item, 5);
      }

      if(ScriptedScene.hasBlockData(item)) {
         ScriptedScene.invalidateScreen();
      }

   }

   private static void resetAllItems(boolean clearBoard) {
      int i;
      int j;
      if(clearBoard) {
         for(i = 0; i < boardSlots.length; ++i) {
            for(j = 0; j < backupBuffer.length; ++j) {
               boardSlots[i][j] = getItemFlags(j) << 16;
               setItemState(j, 0);
            }
         }
      } else {
         for(i = 0; i < backupBuffer.length; ++i) {
            setItemState(i, 0);
         }
      }

      ScriptedScene.invalidateScreen();
   }

   private static void refreshAllItems() {
      for(int i = 0; i < backupBuffer.length; ++i) {
         setItemState(i, 8);
      }

   }

   private static boolean isItemVisible(int item) {
      return backupBuffer == null?false:isItemActive(item, getItemFlags(item) == 2);
   }

   private static boolean isItemActive(int item, boolean front) {
      return backupBuffer == null?false:(getItemType(item) != 0 && getItemType(item) != 8 && (front && (getItemFlags(item) & 2) != 0 || !front && (getItemFlags(item) & 4) != 0));
   }

   private static void setAllDirty(boolean value) {
      for(int i = 0; i < actorActive.length; ++i) {
         actorActive[i] = value;
      }

   }

   private static void setFocus(int menu, int item) {
      ScriptedScene.setItemFocused(menu, item, true);
      focusScreen = menu;
      focusItem = item;
      highlightScreen = menu;
      highlightItem = item;
   }

   private static void releaseRow(int menu) {
      for(int i = 0; i < ScriptedScene.getItemCount(menu); ++i) {
         if(ScriptedScene.isFocusable(menu, i)) {
            if(menu != -1) {
               ScriptedScene.setItemFocused(menu, i, false);
            }
         }
      }

   }

   private static void writeDefaults(boolean fullReset) {
      soundEnabled = true;
      configured = true;
      int savedOption = saveData[242] != 0?1:0;
      boolean savedFlag172 = readFlag(172, 0);
      byte savedByte241 = saveData[241];
      byte savedByte163 = saveData[163];
      long savedLong243 = readLong(243);
      long savedLong164 = readLong(164);
      boolean savedFlag173 = readFlag(173, 0);
      fillZeroBytes(saveData);
      writeInt(258, !fullReset && isPaymentAvailable()?0:-1);
      saveData[163] = savedByte163;
      long value = savedLong164;
      writeInt(164, (int)(value >> 32));
      writeInt(168, (int)value);
      saveData[274] = 1;
      writeFlag(172, 0, savedFlag172);
      writeFlag(196, 0, true);
      writeFlag(173, 0, savedFlag173);
      writeFlag(122, 0, false);
      writeFlag(238, 0, false);
      writeFlag(239, 0, false);
      writeFlag(350, 0, false);

      int i;
      for(i = 1; i < 16; ++i) {
         writeFlag(196, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(194, i, false);
      }

      for(i = 0; i < 16; ++i) {
         writeShort(199 + (i << 1), 0);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(195, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(193, i, false);
      }

      for(i = 0; i < 8; ++i) {
         writeFlag(349, i, false);
         writeFlag(347, i, i == 7);
      }

      saveData[240] = 1;
      saveData[2] = 1;
      saveData[3] = 1;
      saveData[242] = (byte)(savedOption != 0?1:0);
      saveData[241] = savedByte241;
      value = savedLong243;
      writeInt(243, (int)(value >> 32));
      writeInt(247, (int)value);
      saveData[257] = 1;
      setTableState(0, 0, 1);
      String storeName;
      if(GameUtil.findRecord(storeName = "com") != null) {
         try {
            RecordStore.deleteRecordStore(storeName);
         } catch (RecordStoreException e) {
         }
      }

      saveDirty = true;
      userSaveDirty = true;
      flushSave();
      cityIndex = 0;
   }

   private static void flushSave() {
      if(saveData == null) {
         return;
      }

      if(saveDirty) {
         GameUtil.saveRecord("com", saveData, 258);
         saveDirty = false;
      }

      if(userSaveDirty) {
         byte[] userData = new byte[93];
         System.arraycopy(saveData, 258, userData, 0, 93);
         GameUtil.saveRecord("usr", userData, userData.length);
         userSaveDirty = false;
      }

   }

   private static boolean hasSavedGame() {
      return readString(104) != null;
   }

   private static void writeShort(int offset, int value) {
      saveData[offset++] = (byte)(value >> 8);
      saveData[offset] = (byte)value;
   }

   private static void writeInt(int offset, int value) {
      saveData[offset++] = (byte)(value >> 24);
      saveData[offset++] = (byte)(value >> 16);
      saveData[offset++] = (byte)(value >> 8);
      saveData[offset] = (byte)value;
   }

   private static void writeFlag(int offset, int index, boolean value) {
      int byteOffset = offset + (index >> 3);
      int bit = index % 8;
      byte current = saveData[byteOffset];
      byte updated;
      if(value) {
         updated = (byte)(current | 1 << bit);
      } else {
         updated = (byte)(current & ~(1 << bit));
      }

      saveData[byteOffset] = updated;
   }

   // stores a length byte followed by the string bytes
   private static void writeString(int offset, String text, int maxLength) {
      byte[] bytes = text.getBytes();
      int length = maxLength <= 0?bytes.length:Math.min(maxLength, bytes.length);
      saveData[offset++] = (byte)length;
      System.arraycopy(bytes, 0, saveData, offset, length);
   }

   public static final String readString(int offset) {
      int length;
      if((length = saveData[offset++]) <= 0) {
         return null;
      } else {
         byte[] bytes = new byte[length];
         System.arraycopy(saveData, offset, bytes, 0, length);
         return new String(bytes);
      }
   }

   private static boolean readFlag(int offset, int index) {
      offset += index >> 3;
      index %= 8;
      return (saveData[offset] >> index & 1) != 0;
   }

   private static long readLong(int offset) {
      return (long)readInt(offset) << 32 | (long)readInt(offset + 4) & 4294967295L;
   }

   private static int readShort(int offset) {
      return (short)((saveData[offset] & 255) << 8 | saveData[offset + 1] & 255);
   }

   private static int readInt(int offset) {
      return (saveData[offset++] & 255) << 24 | (saveData[offset++] & 255) << 16 | (saveData[offset++] & 255) << 8 | (saveData[offset] & 255) << 0;
   }

   private static int interpolate(int from, int to, int step, int steps) {
      return from + step * (to - from) / steps;
   }

   private static boolean isVerticalMenu() {
      switch(focusScreen) {
      case 15:
      case 17:
      case 24:
      case 25:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 58:
      case 59:
      case 65:
      case 66:
      case 69:
         return true;
      default:
         return false;
      }
   }


    private static int[] scratch = new int[5];
    private static int[] raiseValues = null;
    private static boolean isActive = false;
    private static int numImages;
    private static int drawMode;
    private static boolean isDrawMode2;
    private static boolean touchActive;
    private static boolean requestExit;
    private static boolean alternateFrame;
    private static int[] enemyHP;
    private static int[] overlayIds;
    private static int[] holdYSaved;
    private static int[] pointerInfo;
    private static int[] turnOrder;
    private static int[] differentBets;
    private static int[] signalValues;
    private static byte[] easyTable;
    private static String[] creditsLines;
    private static int menuKey;

    private static void processInput()
    {
        if (!hasSlots)
        {
            return;
        }
        if (choiceArmed || slotFinished)
        {
            choiceArmed = false;
        }

        if (focusScreen >= 0 && getItemType(focusScreen) == 4)
        {
            if (currentState == 46 || currentState == 9 || currentState == 18 || currentState == 44)
            {
                return;
            }
            if (isItemVisible(64))
            {
                return;
            }
            menuKey = GameUtil.getPressedKey();

            if (focusScreen == 79 && currentState == 7)
            {
                if (menuKey == 8 || menuKey == 1)
                {
                    switch((focusItem - 113 + 1) % 5)
                    {
                    case 1:
                        if ((focusItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((focusItem - 113 + 1) / 5 - 1))
                            {
                                focusItem--;
                            }
                            else
                            {
                                focusItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            focusItem = 152;
                        }
                        else
                        {
                            focusItem = 150;
                        }
                        break;

                    case 2:
                        if ((focusItem - 113 + 1) / 5 > 0)
                        {
                            if (isRowComplete((focusItem - 113 + 1) / 5 - 1))
                            {
                                focusItem -= 2;
                            }
                            else
                            {
                                focusItem -= 3;
                            }
                        }
                        else if (isRowComplete(7))
                        {
                            focusItem = 152;
                        }
                        else
                        {
                            focusItem = 151;
                        }
                        break;

                    case 3:
                        focusItem -= 2;
                        break;

                    case 4:
                        focusItem -= 2;
                        break;

                    default:
                        focusItem -= 2;
                    }

                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                }
                else if (menuKey == 14 || menuKey == 2)
                {
                    switch((focusItem - 113 + 1) % 5)
                    {
                    case 1:
                    case 2:
                        focusItem += 2;
                        break;

                    case 3:
                        if (isRowComplete((focusItem - 113 + 1) / 5))
                        {
                            focusItem += 2;
                        }
                        else if ((focusItem - 113 + 1) / 5 < 7)
                        {
                            focusItem += 3;
                        }
                        else
                        {
                            focusItem = 113;
                        }
                        break;

                    case 4:
                        if (isRowComplete((focusItem - 113 + 1) / 5))
                        {
                            focusItem++;
                        }
                        else if ((focusItem - 113 + 1) / 5 < 7)
                        {
                            focusItem += 3;
                        }
                        else
                        {
                            focusItem = 114;
                        }
                        break;

                    default:
                        if ((focusItem - 113 + 1) / 5 < 8)
                        {
                            focusItem++;
                        }
                        else
                        {
                            focusItem = 113;
                        }
                    }

                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                }
                int rowSave = highlightScreen;
                int colSave = highlightItem;
                int encRow = rowSave;
                if (rowSave != -1)
                    ScriptedScene.setItemFocused(encRow, colSave, false);
                setFocus(focusScreen, focusItem);
            }
            if (currentState == 21)
            {
                if ((menuKey == 14 || menuKey == 2) && focusItem == 3 || (menuKey == 8 || menuKey == 1) && focusItem == 10)
                {
                    int rowSave = highlightScreen;
                    int colSave = highlightItem;
                    int encRow = rowSave;
                    if (rowSave != -1)
                        ScriptedScene.setItemFocused(encRow, colSave, false);
                    if (gameType == 2)
                    {
                        focusScreen = 25;
                        focusItem = 5;
                    }
                    else
                    {
                        focusScreen = 25;
                        focusItem = 4;
                    }
                    if (soundEnabled)
                    {
                        playSound(9);
                    }
                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                    int rowSave1 = highlightScreen;
                    int colSave1 = highlightItem;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.setItemFocused(encRow1, colSave1, false);
                    gameTypeFocused = true;
                    return;
                }

                if (focusItem == 5 || focusItem == 4)
                {
                    if (menuKey == 14 || menuKey == 2)
                    {
                        focusItem = 10;
                        setFocus(focusScreen, focusItem);
                        gameTypeFocused = false;
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        return;
                    }
                    if (menuKey == 8 || menuKey == 1)
                    {
                        focusItem = 3;
                        setFocus(focusScreen, focusItem);
                        gameTypeFocused = false;
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        return;
                    }
                    if (menuKey == 10 || menuKey == 12 || menuKey == 3 || menuKey == 4)
                    {
                        if (gameType == 2)
                        {
                            focusItem = 4;
                        }
                        else
                        {
                            focusItem = 5;
                        }
                        setFocus(focusScreen, focusItem);
                        choiceArmed = true;
                        int rowSave2 = highlightScreen;
                        int colSave2 = highlightItem;
                        int encRow2 = rowSave2;
                        if (rowSave2 != -1)
                            ScriptedScene.setItemFocused(encRow2, colSave2, false);
                        gameTypeFocused = true;
                        return;
                    }
                }
            }
            if (isNavigable())
            {
                if ((menuKey == 2 || menuKey == 14) && isVerticalMenu() || (!isVerticalMenu() && (menuKey == 12 || menuKey == 4)))
                {
                    int rowSave3 = highlightScreen;
                    int colSave3 = highlightItem;
                    int encRow3 = rowSave3;
                    if (rowSave3 != -1)
                        ScriptedScene.setItemFocused(encRow3, colSave3, false);
                    if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                    {
                        focusItem = 0;
                    }

                    for (int left = ScriptedScene.getItemCount(focusScreen); left > 0 && !ScriptedScene.isFocusable(focusScreen, focusItem); left--)
                    {
                        if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                        {
                            focusItem = 0;
                        }
                    }

                    if (focusItem != highlightItem && soundEnabled)
                    {
                        playSound(9);
                    }

                    setFocus(focusScreen, focusItem);
                    return;
                }
                if ((menuKey == 8 || menuKey == 1) && isVerticalMenu() || (!isVerticalMenu() && (menuKey == 3 || menuKey == 10)))
                {
                    int rowSave4 = highlightScreen;
                    int colSave4 = highlightItem;
                    int encRow4 = rowSave4;
                    if (rowSave4 != -1)
                        ScriptedScene.setItemFocused(encRow4, colSave4, false);
                    if (--focusItem < 0)
                    {
                        focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                    }

                    for (int left = ScriptedScene.getItemCount(focusScreen); left > 0 && !ScriptedScene.isFocusable(focusScreen, focusItem); left--)
                    {
                        if (--focusItem < 0)
                        {
                            focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                        }
                    }

                    if (focusItem != highlightItem && soundEnabled)
                    {
                        playSound(9);
                    }

                    setFocus(focusScreen, focusItem);
                    return;
                }
            }
            switch(focusScreen)
            {
            case 0:
            case 1:
            case 3:
            case 5:
            case 16:
            case 24:
            case 78:
            case 79:
                transitionOnKey(menuKey);
                if (menuKey == 19)
                {
                    if (focusScreen == 79)
                    {
                        focusScreen = 78;
                    }
                    int entryIndex;
                    if ((entryIndex = sectionEntryIndex(focusScreen)) != -1)
                    {
                        focusItem = entryIndex;
                        choiceArmed = true;
                    }
                    break;
                }
                if (menuKey == 5 || menuKey == 11)
                {
                    choiceArmed = true;
                    int rowSave5 = highlightScreen;
                    int colSave5 = highlightItem;
                    int encRow5 = rowSave5;
                    if (rowSave5 != -1)
                        ScriptedScene.setItemFocused(encRow5, colSave5, false);
                }
                break;

            case 4:
            case 41:
                transitionOnKey(menuKey);
                if (menuKey == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                }
                break;

            case 11:
                if (!autoAdvance && (menuKey == 5 || menuKey == 11))
                {
                    choiceArmed = true;
                    if (focusScreen == 11)
                    {
                        int rowSave5 = highlightScreen;
                        int colSave5 = highlightItem;
                        int encRow5 = rowSave5;
                        if (rowSave5 != -1)
                            ScriptedScene.setItemFocused(encRow5, colSave5, false);
                    }
                }
                break;

            case 13:
                if (autoAdvance)
                {
                    break;
                }
                if (menuKey == 19)
                {
                    focusItem = 6;
                    choiceArmed = true;
                }
                else if (menuKey == 18 || menuKey == 5 || menuKey == 11)
                {
                    focusItem = 5;
                    choiceArmed = true;
                }
                break;

            case 15:
            case 27:
            case 58:
            case 59:
            case 65:
            case 69:
            case 85:
            case 89:
            case 92:
                if (menuKey == 5 || menuKey == 11)
                {
                    choiceArmed = true;
                    if (focusScreen == 15 && focusItem == 19 || focusScreen == 42 && focusItem == 20)
                    {
                        break;
                    }

                    int rowCopy = focusScreen;
                    int colCopy = focusItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.setItemFocused(encRow3, colCopy, false);
                }
                break;

            case 17:
            case 34:
            case 35:
            case 36:
            case 66:
            case 82:
                if (menuKey == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (menuKey == 5 || menuKey == 11)
                {
                    choiceArmed = true;
                    if (focusScreen == 36 && focusItem == 3 || focusScreen == 35 && focusItem == 3)
                    {
                        break;
                    }
                    int rowSave6 = highlightScreen;
                    int colSave6 = highlightItem;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.setItemFocused(encRow6, colSave6, false);
                }
                break;

            case 22:
            case 23:
                if (menuKey == 5 || menuKey == 11)
                {
                    int rowSave5 = highlightScreen;
                    int colSave5 = highlightItem;
                    int encRow5 = rowSave5;
                    if (rowSave5 != -1)
                        ScriptedScene.setItemFocused(encRow5, colSave5, false);
                    setFocus(focusScreen, 3);
                    choiceArmed = true;
                }
                break;

            case 25:
            case 28:
            case 29:
            case 30:
            case 31:
                transitionOnKey(menuKey);
                if (menuKey == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (menuKey == 5 || menuKey == 11)
                {
                    choiceArmed = true;
                }
                break;

            case 32:
            case 33:
                if (menuKey == 19)
                {
                    focusItem = sectionEntryIndex(focusScreen);
                    choiceArmed = true;
                    break;
                }
                if (menuKey == 5 || menuKey == 11)
                {
                    choiceArmed = true;
                    ScriptedScene.selectItem(focusScreen, focusItem);
                    ScriptedScene.itemChecked = !ScriptedScene.itemChecked;
                    ScriptedScene.encodeItem(focusScreen, focusItem);
                    int rowSave6 = highlightScreen;
                    int colSave6 = highlightItem;
                    int encRow6 = rowSave6;
                    if (rowSave6 != -1)
                        ScriptedScene.setItemFocused(encRow6, colSave6, false);
                }
                break;

            case 43:
                if (transitionOnKey(menuKey))
                {
                    break;
                }
                if (menuKey == 3 || menuKey == 10)
                {
                    if (debugEnabled)
                    {
                        moveFocus(3);
                        break;
                    }
                    int rowSave7 = highlightScreen;
                    int colSave7 = highlightItem;
                    int encRow7 = rowSave7;
                    if (rowSave7 != -1)
                        ScriptedScene.setItemFocused(encRow7, colSave7, false);
                    if (--focusItem < 0)
                    {
                        focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                    }
                    while (!ScriptedScene.isFocusable(focusScreen, focusItem))
                    {
                        if (--focusItem < 0)
                        {
                            focusItem = ScriptedScene.getItemCount(focusScreen) - 1;
                        }
                    }

                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                } else
                if (menuKey == 12 || menuKey == 4)
                {
                    if (debugEnabled)
                    {
                        moveFocus(4);
                        break;
                    }
                    int rowSave8 = highlightScreen;
                    int colSave8 = highlightItem;
                    int encRow8 = rowSave8;
                    if (rowSave8 != -1)
                        ScriptedScene.setItemFocused(encRow8, colSave8, false);
                    focusItem++;
                    while (!ScriptedScene.isFocusable(focusScreen, focusItem))
                    {
                        if (++focusItem >= ScriptedScene.getItemCount(focusScreen))
                        {
                            focusItem = 0;
                        }
                    }

                    setFocus(focusScreen, focusItem);
                    choiceArmed = true;
                } else
                if (menuKey == 2 || menuKey == 14)
                {
                    if (!debugEnabled)
                    {
                        if (soundEnabled)
                        {
                            playSound(9);
                        }
                        debugEnabled = true;
                        GameUtil.resetInput();
                        setFocusIndex(0);
                        listButtonShown[ScriptedScene.focusIndex] = 1;
                        if (effectX >= 0 && effectType != 7)
                        {
                            markOwnedEntries(effectX, listPriceLabels.length);
                        }
                    } else
                    {
                        moveFocus(2);
                    }
                } else
                if (menuKey == 8 || menuKey == 1)
                {
                    if (debugEnabled)
                    {
                        if (ScriptedScene.focusIndex % ScriptedScene.itemsPerRow == 0)
                        {
                            debugEnabled = false;
                            choiceArmed = true;
                            fillZeroInts(listButtonShown);
                        } else
                        {
                            moveFocus(1);
                        }
                    }
                } else
                if (menuKey == 19)
                {
                    int rowSave10 = highlightScreen;
                    int colSave10 = highlightItem;
                    int encRow10 = rowSave10;
                    if (rowSave10 != -1)
                        ScriptedScene.setItemFocused(encRow10, colSave10, false);
                    focusScreen = 43;
                    focusItem = 14;
                    debugEnabled = false;
                    choiceArmed = true;
                }
                break;

            case 60:
                if ((menuKey == 5 || menuKey == 11) && !buttonHeld)
                {
                    choiceArmed = true;
                    int rowCopy = focusScreen;
                    int colCopy = focusItem;
                    int encRow3 = rowCopy;
                    if (rowCopy != -1)
                        ScriptedScene.setItemFocused(encRow3, colCopy, false);
                }
                break;

            default:
                break;
            }
            menuKey = -1;
        }
    }

    private static boolean transitionOnKey(int key)
    {
        if (key == -1)
        {
            return false;
        }
        switch(key)
        {
        case 16:
            if (isItemVisible(highlightScreen))
            {
                int rowSave = highlightScreen;
                int colSave = highlightItem;
                int encRow = rowSave;
                if (rowSave != -1)
                    ScriptedScene.setItemFocused(encRow, colSave, false);
            }
            focusScreen = 84;
            focusItem = 1;
            choiceArmed = true;
            return true;

        case 17:
            if (currentState != 44 && (paymentEnabled | gripRight))
            {
                if (isItemVisible(highlightScreen))
                {
                    int rowSave1 = highlightScreen;
                    int colSave1 = highlightItem;
                    int encRow1 = rowSave1;
                    if (rowSave1 != -1)
                        ScriptedScene.setItemFocused(encRow1, colSave1, false);
                }
                focusScreen = 84;
                focusItem = 8;
                choiceArmed = true;
                return true;
            } else
            {
                return false;
            }

        case 18:
            if (focusScreen == 43 || currentState == 47 || focusScreen == 13)
            {
                return false;
            }
            if (isItemVisible(highlightScreen))
            {
                int rowSave2 = highlightScreen;
                int colSave2 = highlightItem;
                int encRow2 = rowSave2;
                if (rowSave2 != -1)
                    ScriptedScene.setItemFocused(encRow2, colSave2, false);
            }
            focusScreen = 84;
            focusItem = 7;
            choiceArmed = true;
            return true;
        }
        return false;
    }

    private static int sectionEntryIndex(int menu)
    {
        if (menu != 1 && menu != 16 && menu != 4 && menu != 78 && menu != 41)
        {
            int rowCopy = focusScreen;
            int colCopy = focusItem;
            int encRow = rowCopy;
            if (rowCopy != -1)
                ScriptedScene.setItemFocused(encRow, colCopy, false);
        }
        switch(menu)
        {
        case 1:
            focusScreen = 0;
            return 1;

        case 3:
        case 5:
            return 3;

        case 17:
        case 24:
            return 2;

        case 34:
            return 2;

        case 35:
            return 2;

        case 25:
        case 28:
        case 29:
        case 30:
        case 31:
            return 2;

        case 32:
        case 33:
            return 3;

        case 36:
            return 2;

        case 4:
            return 9;

        case 78:
        case 79:
            int rowSave2 = highlightScreen;
            int colSave2 = highlightItem;
            int encRow2 = rowSave2;
            if (rowSave2 != -1)
                ScriptedScene.setItemFocused(encRow2, colSave2, false);
            return 4;

        case 69:
            return 2;

        case 16:
            focusScreen = 0;
            return 1;
        }
        return -1;
    }

    private static boolean isNavigable()
    {
        return currentState != 42 && currentState != 36 && currentState != 16 && focusScreen != 4 && focusScreen != 1 && focusScreen != 16 && focusScreen != 13 && (!autoAdvance || currentState != 35);
    }

    private static final boolean updateListFocus()
    {
        ScriptedScene.focusSetThisTick = false;
        if (!debugEnabled)
        {
            return false;
        }

        if (GameUtil.isKeyPressed(5) || GameUtil.isKeyPressed(11))
        {
            ScriptedScene.pendingFocus = ScriptedScene.focusIndex;
        }
        if (!GameUtil.isKeyReleased(5) && !GameUtil.isKeyReleased(11))
        {
            if (ScriptedScene.pendingFocus == -1 || ScriptedScene.pendingFocus == ScriptedScene.focusIndex)
            {
                return false;
            }
            int targetRow = rowOf(ScriptedScene.pendingFocus);
            int wheelSlot = rowOf(ScriptedScene.focusIndex);
            ScriptedScene.selectItem(ScriptedScene.elementBlock, ScriptedScene.cellItem);
            int cellWidth = ScriptedScene.width;
            int cellHeight = ScriptedScene.height;
            ScriptedScene.selectItem(ScriptedScene.listBlock, ScriptedScene.listItem);
            if (targetRow > wheelSlot && (ScriptedScene.vertical ? ScriptedScene.height : ScriptedScene.width) - ScriptedScene.scrollOffset - targetRow * (ScriptedScene.vertical ? cellHeight : cellWidth) < (ScriptedScene.vertical ? cellHeight : cellWidth) || targetRow < wheelSlot && targetRow * (ScriptedScene.vertical ? cellHeight : cellWidth) + ScriptedScene.scrollOffset < 0)
            {
                int rowSize = ScriptedScene.vertical ? cellHeight : cellWidth;
                ScriptedScene.scrollOffset = ScriptedScene.scrollOffset + (wheelSlot - targetRow) * rowSize;
                clampScroll();
            }
            setFocusIndex(ScriptedScene.pendingFocus);
            if ((focusScreen == 1 || focusScreen == 16 || focusScreen == 4 || currentState == 55) && soundEnabled)
            {
                playSound(9);
            }
        } else
        if (ScriptedScene.focusIndex != -1 && ScriptedScene.pendingFocus != -1)
        {
            setFocusIndex(ScriptedScene.focusIndex);
        }
        return true;
    }

    private static int rowOf(int index)
    {
        return index < 0 || index >= ScriptedScene.listCount ? 0 : index / ScriptedScene.itemsPerRow;
    }

    private static void moveFocus(int key)
    {
        moveFocusDirection(key, true);
    }

    private static void moveFocusDirection(int key, boolean wrap)
    {
        if (ScriptedScene.listCount > 1)
        {
            switch(key)
            {
            case 1:
            case 8:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.pendingFocus = upIndex(wrap);
                    return;
                }
                ScriptedScene.pendingFocus = prevIndex(wrap);
                return;

            case 2:
            case 14:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.pendingFocus = downIndex(wrap);
                    return;
                }
                break;

            case 3:
            case 10:
                if (ScriptedScene.vertical)
                {
                    ScriptedScene.pendingFocus = prevIndex(wrap);
                    return;
                }
                ScriptedScene.pendingFocus = upIndex(wrap);
                return;

            case 4:
            case 12:
                if (!ScriptedScene.vertical)
                {
                    ScriptedScene.pendingFocus = downIndex(wrap);
                    return;
                }
                break;

            default:
                return;
            }
            int index;
            if ((index = ScriptedScene.focusIndex) == ScriptedScene.listCount - 1)
            {
                if (wrap)
                {
                    index = 0;
                }
            } else
            if (wrap || (index + 1) % ScriptedScene.itemsPerRow != 0)
            {
                index++;
                while (!isSelectable(index))
                {
                    index++;
                    if (index > ScriptedScene.listCount)
                    {
                        index = 0;
                    }
                }
            }
            ScriptedScene.pendingFocus = index;
        }
    }

    private static int prevIndex(boolean wrap)
    {
        int index;
        if ((index = ScriptedScene.focusIndex) == 0)
        {
            if (wrap)
            {
                index = ScriptedScene.listCount - 1;
            }
        } else
        {
            if (!wrap && index % ScriptedScene.itemsPerRow == 0)
            {
                return index;
            }
            index--;
            while (!isSelectable(index))
            {
                if (--index < 0)
                {
                    index = ScriptedScene.listCount - 1;
                }
            }
        }
        return index;
    }

    private static int downIndex(boolean wrap)
    {
        int index;
        if ((index = ScriptedScene.focusIndex) + ScriptedScene.itemsPerRow >= ScriptedScene.listCount)
        {
            if (wrap)
            {
                index = (index + ScriptedScene.itemsPerRow) % ScriptedScene.itemsPerRow;
            } else
            if (index / ScriptedScene.itemsPerRow < (ScriptedScene.listCount - 1) / ScriptedScene.itemsPerRow)
            {
                index = ScriptedScene.listCount - 1;
            }
        } else
        {
            index += ScriptedScene.itemsPerRow;
            while (!isSelectable(index))
            {
                if ((index += ScriptedScene.itemsPerRow) > ScriptedScene.listCount)
                {
                    index = ScriptedScene.focusIndex;
                }
            }
        }
        return index;
    }

    private static int upIndex(boolean wrap)
    {
        int index;
        if ((index = ScriptedScene.focusIndex) - ScriptedScene.itemsPerRow < 0)
        {
            if (wrap)
            {
                index = ScriptedScene.listCount - ScriptedScene.itemsPerRow + index;
            }
        } else
        {
            index -= ScriptedScene.itemsPerRow;
        }
        while (!isSelectable(index))
        {
            if ((index -= ScriptedScene.itemsPerRow) < 0)
            {
                index = ScriptedScene.listCount - 1;
            }
        }

        return index;
    }

    private static boolean isSelectable(int index)
    {
        if (currentState != 30)
        {
            return true;
        }
        if (index >= 0 && index < ScriptedScene.listCount)
        {
            return columnActive[index] == 1;
        } else
        {
            return false;
        }
    }

    private static void setFocusIndex(int index)
    {
        ScriptedScene.prevFocus = ScriptedScene.focusIndex;
        ScriptedScene.focusIndex = index;
        ScriptedScene.pendingFocus = -1;
        ScriptedScene.focusSetThisTick = true;
    }

    private static void focusWithScroll(int index, boolean applyFocus, int savedScroll)
    {
        ScriptedScene.selectItem(ScriptedScene.elementBlock, ScriptedScene.cellItem);
        int cellWidth = ScriptedScene.width;
        int cellHeight = ScriptedScene.height;
        int rowOffset = (ScriptedScene.vertical ? cellHeight : cellWidth) * (index / ScriptedScene.itemsPerRow);
        ScriptedScene.scrollOffset = savedScroll > 0 ? -rowOffset : savedScroll;
        if (applyFocus)
        {
            setFocusIndex(index);
        }
        clampScroll();
    }

    /**
     * Clamp the scroll offset to the range [scrollMin, 0].
     */
    private static void clampScroll()
    {
        ScriptedScene.scrollOffset = Math.min(0, ScriptedScene.scrollOffset = Math.max(ScriptedScene.scrollMin, ScriptedScene.scrollOffset));
    }

    private static int hudScore;
    private static int hudLives;
    private static int hudTime;
    private static int hudAmmo;
    private static int maxRows;
    private static int maxCols;
    private static boolean openedFromMenu;
    private static byte[] cardValueTable;
    private static boolean isLocked;
    private static int menuSelection;
    private static int textAreaX;
    private static int textAreaY;
    private static int textAreaWidth;
    private static int textAreaHeight;
    private static int scrollSpeed;
    private static Sprite creditsFont;
    private static boolean rearmQueueTimer;
    private static int queueCounter;
    private static int queuedSoundId;
    private static long queueIntervalMs;
    private static int queuePlayLimit;
    private static int queueTimerState;
    private static boolean queueDelayFirst;

    // Scrolling text screen: 0 = init, 1 = free, 2 = update, 3 = paint
    private static void aboutScene(int phase) {
      switch (phase) {
        case 0:
          {
            creditsFont = fonts[0];
            scrollSpeed = minNameLength;
            ScriptedScene.selectItem(57, 3);
            textAreaX = ScriptedScene.offsetX;
            textAreaY = ScriptedScene.offsetY;
            textAreaWidth = ScriptedScene.width;
            textAreaHeight = ScriptedScene.height;
            scrollY = textAreaY + textAreaHeight;
            textHeight = 0;
            creditsLines = new String[150];
            int id = 214;
            int line = 0;
            while (id < 364) {
              creditsLines[line] = GameUtil.getText(id);
              if (creditsLines[line] == null) {
                creditsLines[line] = "";
              }
              if (id == 216) {
                StringBuffer buffer = new StringBuffer();
                creditsLines[line] = buffer.append(creditsLines[line]).append(" ")
                  .append(((MIDlet) GloftT3RP.instance).getAppProperty("MIDlet-Version")).toString();
              }
              short[] wrapped = creditsFont.wrapText(creditsLines[line], ScriptedScene.width, false);
              textHeight += wrapped[0] * (creditsFont.getLineHeight() + creditsFont.getLineSpacing());
              id++;
              line++;
            }
            ScriptedScene.setItemVisible(57, 5, openedFromMenu);
            ScriptedScene.setItemVisible(57, 4, !openedFromMenu);
            resetItem(57, 0, 4, true);
            return;
          }
        case 1:
          creditsLines = null;
          creditsFont = null;
          break;
        case 2:
          startSound(16);
          // wrap the text around once it scrolled out of the area
          if (scrollY > textAreaY + textAreaHeight) {
            scrollY = textAreaY - textHeight;
          } else if (scrollY + textHeight < textAreaY) {
            scrollY = textAreaY + textAreaHeight;
          }
          if (!GameUtil.isKeyDown(2) && !GameUtil.isKeyDown(14)) {
            if ((GameUtil.isKeyDown(1) || GameUtil.isKeyDown(8)) && ++scrollSpeed > maxNameLength) {
              scrollSpeed = maxNameLength;
            }
          } else if (--scrollSpeed < -maxNameLength) {
            scrollSpeed = -maxNameLength;
          }
          scrollY -= scrollSpeed;
          if (GameUtil.isKeyPressed(19)) {
            if (soundEnabled) {
              playSound(0);
            }
            if (openedFromMenu) {
              if (Platform.isRunning()) {
                showMessage(GameUtil.getText(213), false, 39, false, true, 8);
              } else {
                menuSelection = -1;
                previousState = currentState;
                pendingState = 5;
                sceneTransition = true;
                exitPending = true;
                enterPending = true;
              }
              atTable = false;
            } else {
              popState(true, true);
            }
            openedFromMenu = false;
            return;
          }
          break;
        case 3:
          {
            pushClip();
            GameUtil.setClip(GameUtil.currentGraphics, textAreaX, textAreaY, textAreaWidth, textAreaHeight);
            int y = scrollY;
            creditsFont.setPalette(0);
            int id = 214;
            int line = 0;
            while (id < 364 && y <= textAreaY + textAreaHeight) {
              short[] wrapped = creditsFont.wrapText(creditsLines[line], textAreaWidth, false);
              int height = wrapped[0] * (creditsFont.getLineHeight() + creditsFont.getLineSpacing());
              // only draw lines that touch the visible area
              if (y + textAreaHeight > textAreaY && y + height + creditsFont.getLineHeight() >= textAreaY) {
                creditsFont.drawText(GameUtil.currentGraphics, creditsLines[line], wrapped, 120, y, 0, -1, 1, -1, false);
              }
              y += height;
              id++;
              line++;
            }
            popClip();
            return;
          }
        default:
          break;
      }
    }

    static String formatMoney(int value) {
      return formatNumber(value, true, 10000);
    }

    public static final String formatNumber(int value,
                                            boolean signed, int min) {

      String prefix = "";
      String groupSeparator = "";
      String decimal = "";
      String ending = "";
      int groups = 3;

      final int B1M = 1000000;
      final int B1B = 1000000000;
      final int B10K = 10000;
      final int B10M = 10000000;

      if(formatBuffer == null) {
        formatBuffer = new StringBuffer();
      }
      formatBuffer.setLength(0);

      switch(languageCodes[languageIndex])
      {
        case 0:
        case 15:
        case 18:
          prefix = (signed ? "$" : "");
          groupSeparator = ",";
          ending = "";
          decimal = ".";
          groups = 3;
          break;

        case 1:
        case 3:
          prefix = "";
          groupSeparator = ".";
          ending = ( signed ? "^$" : "");
          decimal = ",";
          groups = 3;
          break;

        case 2:
        case 6:
        case 10:
          prefix = "";
          groupSeparator = lineBreakMarker;
          ending = ( signed ? "^$" : "");
          decimal = ",";
          groups = 4;
          break;

        case 4:
          prefix = (signed ? "$" : "");
          groupSeparator = lineBreakMarker;
          ending = "";
          decimal = ",";
          groups = 4;
          break;

        case 5:
          prefix = (signed ? "$" : "");
          groupSeparator = ".";
          ending = "";
          decimal = ",";
          groups = 3;
          break;

        case 11:
          prefix = "";
          groupSeparator = ".";
          ending = ( signed ? "$" : "");
          decimal = ",";
          groups = 4;
          break;

        case 12:
        case 16:
          prefix = "";
          groupSeparator = lineBreakMarker;
          ending = ( signed ? "$" : "");
          decimal = ",";
          groups = 3;
          break;

        default:
          break;
      }

      boolean negative = false;
      if (value < 0) {
        value = Math.abs(value);
        negative = true;
      }

      int whole;
      String fraction;
      if (value >= min) {
        int val;

        if (value >= B1B) {
          val = B10M;
        }
        else if (value < B1M) {
          val = 10;
        }
        else {
          val = B10K;
        }

        // scaled value with two rounded decimal digits at the end
        long scaledValue = (long)value << 8; scaledValue <<= 1;
        scaledValue/=val;
        scaledValue=(long)((int)(scaledValue+1)>>1);

        val = (int)scaledValue + 128;

        String tmp = String.valueOf(val >> 8);

        whole = Integer.parseInt(tmp.substring(0, tmp.length() - 2));
        fraction = tmp.substring(tmp.length() - 2, tmp.length());
      }
      else {
        whole = value;
        fraction = "";
      }

      String digits = String.valueOf(whole);

      if (digits.length() > groups) {
        char ch;

        for (int x = 0; x < digits.length(); ++x) {
          ch = digits.charAt(digits.length() - 1 - x);

          formatBuffer.insert(0, ch);

          if (x > 0 && x % 3 == 2 && x != digits.length() - 1) {
            formatBuffer.insert(0, groupSeparator);
          }
        }
      }
      else {
        formatBuffer.append(whole);
      }

      formatBuffer.insert(0, prefix);

      if (negative) {
        formatBuffer.insert(0, "-");
      }

      if (fraction.length() > 0 && !"00".equals(fraction)) {
        formatBuffer.append(decimal);

        if (fraction.charAt(1) == '0') {
          formatBuffer.append(fraction.charAt(0));
        }
        else {
          formatBuffer.append(fraction);
        }
      }

      formatBuffer.append(value < min ? "" : (value >= B1B ? "B" : value <
        B1M ? "K" : "M") );
      formatBuffer.append(ending);

      return formatBuffer.toString();
    }

    protected final void keyPressed(int i)
    {
      super.keyPressed(i);
    }

   private static boolean isFirePressed() {
      if (!GameUtil.isKeyPressed(5) && !GameUtil.isKeyPressed(11)) {
        return false;
      }
      return true;
   }

   private static void notifyAnimations(int spriteIndex, int group) {
      if (group == Integer.parseInt("/3".substring(1))) {
        int[] ids = tutorialIds;
        int key = spriteIndex;
        for (int i = 0; i < ids.length; ++i) {
          if (key == ids[i] && packSprites[ids[i]] != null) {
            packSprites[ids[i]].setState(1);
          }
        }
      }
   }

   private static boolean containsInt(int tofind, int[] list) {
     if (list.length == 0) {
       return false;
     }
     for(int x = 0; x < list.length; x++) {
       if (tofind == list[x]) {
         return true;
       }
     }
     return false;
   }

   //given a spriteIndex, group, and map vector of vectors, check group for
   //"not-occurance" of spriteIndex at group.
   private static boolean isNotBlocked(int spriteIndex, int group, int[][] avoids) {
     if (avoids.length == 0) {
       return true;
     }

     //nothing in this levels record of items to avoid? you're good.
     if (avoids[group].length == 0) {
       return true;
     }

     for(int t = 0; t < avoids[group].length; t++) {
       if (spriteIndex == avoids[group][t]) {
         //found, therefore it fails the test (is not "not-occurance")
         return false;
       }
     }

     //not found? you're good.
     return true;
   }

   private static boolean isBlockedByOthers(int spriteIndex, int group,
                                                   int[][] does_not_occur,
                                                   int[][]
                                                   is_excluded_by) {
     if (does_not_occur[group].length > 0) {
       for(int a = 0; a < does_not_occur[group].length; a++) {
         if(spriteIndex == does_not_occur[group][a]) {
           // only the first non-empty entry of does_not_occur decides
           boolean excluded = false;
           for(int h = 0; h < does_not_occur.length; h++) {
             if(does_not_occur[h].length > 0) {
               excluded = !isNotBlocked(spriteIndex, group, is_excluded_by);
               break;
             }
           }
           if (excluded) {
             return true;
           }
         }
       }
     }

     return false;
   }

   private static int loadFirstSound() {
     int soundGroup = Integer.parseInt("/7".substring(1));

     for (int sid = 0; sid < packEntryFlags[soundGroup].length; ++sid) {
       if ((packEntryFlags[soundGroup][sid] & 0xfff & 1) != 0) {
         new StringBuffer().append("Load sound: ").append(sid);
         byte[] sound = GameUtil.readBytes(sid);

         if (sound.length != 0) {
           SoundPlayer.load(sound, GameUtil.soundType, sid);
         }
         markSpritePinned(soundGroup, sid);
         return sid;
       }
     }

     throw new RuntimeException("No sounds for loading!");
   }

   private static void clearPlayingFlags() {
      try {
        int soundGroup = Integer.parseInt("/7".substring(1));
        for(int sid = 0; sid < packEntryFlags[soundGroup].length; ++sid)  {
          int flags = packEntryFlags[soundGroup][sid] & 0xfff;
          if ((flags & 2) != 0 || isActive) {
            int cleared = flags & ~4 & ~2;
            packEntryFlags[soundGroup][sid] =
              packEntryFlags[soundGroup][sid] & ~0xfff | cleared & 0xfff;
            SoundPlayer.stop(sid);
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

    }

   private static void scheduleSound(int soundId, long intervalMs, int playCount, int state, boolean delayFirst) {
      if (!aborted && soundEnabled) {
         aborted = true;
         rearmQueueTimer = true;
         queueCounter = 0;
         queuedSoundId = soundId;
         queueIntervalMs = intervalMs;
         queuePlayLimit = playCount;
         queueTimerState = state;
         queueDelayFirst = delayFirst;
      }
   }

   private static void playTimedSound(int playerCount) {
      if (playerCount > 7) {
         scheduleSound(pickSoundId(dealSounds), 500L, 5, currentState, false);
      } else if (playerCount > 5) {
         scheduleSound(pickSoundId(dealSounds), 500L, 4, currentState, false);
      } else if (playerCount > 2) {
         scheduleSound(pickSoundId(dealSounds), 500L, 3, currentState, false);
      } else if (playerCount == 2) {
         scheduleSound(pickSoundId(dealSounds), 500L, 2, currentState, false);
      }

   }

   private static void playHandResultSound(boolean humanWon) {
      if (!isLocked) {
         if (humanWon) {
            scheduleSound(14, 250L, 1, currentState, true);
         } else {
            scheduleSound(13, 250L, 1, currentState, true);
         }
      }
   }

   private static void updateSoundQueue() {
      if (aborted) {
         if (rearmQueueTimer) {
            if (!queueDelayFirst && queueCounter == 0) {
               int sound = queuedSoundId;
               if (soundEnabled) {
                  playSound(sound);
               }

               ++queueCounter;
            }

            setTimer(9, queueIntervalMs, queueTimerState);
            rearmQueueTimer = false;
         }

         if (actionFired[9]) {
            int sound = queuedSoundId;
            if (soundEnabled) {
               playSound(sound);
            }

            rearmQueueTimer = true;
            ++queueCounter;
         }

         if (queueCounter == queuePlayLimit) {
            aborted = false;
            queueCounter = 0;
         }
      }

   }

   private static int findSoundSlot(int soundId) {
      for (int channel = 0; channel < SoundPlayer.channelCount; ++channel) {
         if (SoundPlayer.isChannelBusy(channel) && SoundPlayer.getChannelSound(channel) == soundId) {
            return channel;
         }
      }

      return -1;
   }

   public static final int pickSoundId(byte[] list) {
      if (list != null && list.length >= 1) {
         // these lists pick a random entry
         return list == dealSounds
            || list == checkSounds
            ? list[GameUtil.randomInt(0, list.length)] : list[0];
      } else {
         return -1;
      }
   }

   private static void startSound(int soundId) {
      trySoundPlay(0, soundId, 1, defaultVolume);
   }

   private static void startSoundAlt(int soundId) {
      playSound(soundId);
   }

   public static void playSound(int soundId) {
      trySoundPlay(1, soundId, 1, defaultVolume);
   }

   private static void trySoundPlay(int channel, int soundId,
                                    int paramCellsCount,
                                    int volume) {
      if (autoAdvance && currentState == 35) {
         return;
      }
      if (!configured && channel == 0) {
         return;
      }
      if (!soundEnabled && channel >= 1) {
         return;
      }
      byte priority;
      if ((priority = levelTypes[soundId]) < 0) {
         return;
      }
      if (SoundPlayer.isChannelBusy(channel)
        && SoundPlayer.getChannelSound(channel) == soundId) {
         return;
      }
      try {
         SoundPlayer.play(soundId, volume, priority);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

}
