/*
 * Android application object for the game: onCreate builds the game config and then, in order, the
 * game factory, the preferences, the ad manager and the store client, and later calls read these
 * fields. A GameRunner handed in by setGameRunner supplies the model, move history and match
 * result, and also drives the match report and the ad manager's view updates. Product unlocks are
 * kept in an in-memory set and mirrored to shared preferences under hashed keys bound to the
 * device. Subclasses supply the config, viewers and end-game panel, and may override the many
 * feature-flag defaults.
 */
package org.fenrenex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.UUID;

import common.core.account.roles.Role;
import common.core.account.roles.RoleSet;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.ad.AdFormat;
import org.fenrenex.android.ad.AdManager;
import org.fenrenex.android.ad.AdMobBannerNetwork;
import org.fenrenex.android.ad.AdMobInterstitialNetwork;
import org.fenrenex.android.ad.AmazonInterstitialNetwork;
import org.fenrenex.android.ad.DefaultBannerNetwork;
import org.fenrenex.android.ad.FacebookInterstitialNetwork;
import org.fenrenex.android.ad.HouseBannerNetwork;
import org.fenrenex.android.analytics.Analytics;
import org.fenrenex.android.login.LoginPreferences;
import org.fenrenex.android.login.StateManager;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.play.HintVisualizer;
import org.fenrenex.android.product.Product;
import org.fenrenex.android.report.MatchReport;
import org.fenrenex.android.report.VersionInfo;
import org.fenrenex.android.result.MatchResultDialog;
import org.fenrenex.android.test.DroidScenarioRunner;
import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.Rules;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.InitialRating;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.runner.GameRunner;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.gamestore.client.AccountStatus;
import org.fenrenex.gamestore.client.GameStore;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.gamestore.client.OfflineRatings;
import org.fenrenex.logging.CompositeHandler;
import org.fenrenex.logging.LogBuffer;
import org.fenrenex.logging.LogFormatter;
import org.fenrenex.logging.LogLevel;
import org.fenrenex.logging.Logger;
import org.fenrenex.logging.PrintStreamHandler;
import org.fenrenex.util.SoftwareVersion;

/**
 * Most fields stay null until onCreate runs, and gameRunner and matchReport stay null until
 * setGameRunner runs, so most getters must not be called before those two steps.
 */
public abstract class GameApplication extends MultiDexApplication {
    /**
     * Installed as the process-wide default logger in the constructor, so code that asks Logger
     * for the default writes into the same handlers.
     */
    private final Logger logger = Logger.getLogger("G4A");

    /**
     * Created with a capacity argument of 1000 and attached to the logger in every build, so log
     * output can be read back through getLogBuffer in release builds too.
     */
    private final LogBuffer logBuffer;

    /**
     * Assigned once in onCreate; getGameOptions, getRobotIds, getRatings, getGameId and
     * getGameDefinitions all dereference it.
     */
    private GameConfig config;

    private GameFactory<?, ?> gameFactory;

    private final GamePreferences preferences;

    /**
     * Either set from outside through setGameOptions or created on first use by getGameOptions.
     */
    private GameOptions gameOptions;

    /**
     * Null until setGameRunner runs; getPlayerMoves, getMatchResult and executeMove dereference it
     * directly, while getGameModel checks it and returns null.
     */
    private GameRunner gameRunner;

    private MatchReport matchReport;

    private DroidScenarioRunner scenarioRunner;

    private GameStore gameStore;

    /**
     * Null until loadProducts first runs; after that the same list is reused.
     */
    private List<Product> products;

    /**
     * Stays null if createProducts returns no product with id "time_machine";
     * isTimeMachinePurchasable then reports false.
     */
    private Product timeMachineProduct;

    /**
     * Stays null if createProducts returns no product with id "hint"; isHintPurchasable then
     * reports false.
     */
    private Product hintProduct;

    /**
     * Holds only the products unlocked or locked in this process; the lasting record is the
     * per-device flag in the "fenrenex" preferences, which isUnlocked checks first.
     */
    private final Set<String> unlockedProducts;

    private GameStoreClient storeClient;

    /**
     * Filled once by getRobotNames and returned from then on, so later changes to the resources or
     * to the robot ids are not picked up.
     */
    private String[] robotNames;

    private AdManager adManager;

    private SoftwareVersion softwareVersion;

    /**
     * Runs before onCreate, so it only sets up logging and the fields that need no Context.
     */
    public GameApplication() {
        Logger.setDefault(logger);
        logBuffer = new LogBuffer(1000, new LogFormatter());

        if (AppConfig.isDebug()) {
            // in debug builds log to the buffer and to stderr
            CompositeHandler handler = new CompositeHandler();
            handler.addHandler(logBuffer);
            handler.addHandler(new PrintStreamHandler(System.err, new LogFormatter(), true));
            logger.setHandler(handler);
        } else {
            logger.setHandler(logBuffer);
        }

        // The level is DEBUG in every build, so release builds still collect debug messages,
        // though only into the buffer.
        logger.setLevel(LogLevel.DEBUG);
        preferences = new GamePreferences();
        unlockedProducts = new HashSet<>();
    }

    // device specific preference key for a product id
    private String prefKey(String key) {
        // The key combines the device's Android id with the product id, so a flag copied to a
        // device with another id is stored under a different key and is not found there.
        String androidId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);

        if (androidId == null) {
            // fallback for devices without an android id
            androidId = "d9774d56d682e549e";
        }

        // String.hashCode gives an int that may be negative, so the key is a decimal string that
        // can start with a minus sign; two different inputs may also hash to the same key.
        return String.valueOf((androidId + key).hashCode());
    }

    private AdManager createAdManager() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        float screenHeight = displayMetrics.heightPixels;
        float screenWidth = displayMetrics.widthPixels;
        float scale = displayMetrics.density;

        // The ad slot is sized against two thirds of the screen width and one eighth of its
        // height, both in dp. For example, 1080x1920 px at density 2.625 gives 411 dp times 2,
        // divided by 3, which is 274 wide, and 731 / 8 = 91 high. The cast to int comes before the
        // integer arithmetic.
        int screenWidthDp = ((int) (screenWidth / scale)) * 2 / 3;
        int screenHeightDp = ((int) (screenHeight / scale)) / 8;

        AdFormat format;

        // Both sizes must reach a threshold. The 274x91 example fails the 468 width check and gets
        // SMALL; 1600x2560 px at density 2 gives 533x160, which passes 468x60 but not 728 wide, so
        // it gets MEDIUM.
        if (screenWidthDp >= 468 && screenHeightDp >= 60) {
            if (screenWidthDp >= 728 && screenHeightDp >= 90) {
                format = AdFormat.LARGE;
            } else {
                format = AdFormat.MEDIUM;
            }
        } else {
            format = AdFormat.SMALL;
        }

        // The query string carries the game id, version name and code, platform, SDK level,
        // encoded device brand and chosen banner format.
        StringBuilder adUrl = new StringBuilder("https://cloud.store.example/doc/ad-control");

        adUrl.append("?game=").append(getGameId());
        adUrl.append("&version=").append(getVersionName());
        adUrl.append("&versionNumber=").append(getVersionCode());
        adUrl.append("&platform=").append(AppConfig.getPlatform());
        adUrl.append("&android=").append(AppConfig.sdkVersion);

        try {
            // The brand is URL-encoded because it can hold spaces or other reserved characters;
            // UTF-8 is a charset every Java platform must support.
            adUrl.append("&brand=").append(URLEncoder.encode(Build.BRAND, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            adUrl.append("&brand=unknown");
        }

        adUrl.append("&bannerFormat=").append(format.name());

        SharedPreferences adPrefs = getSharedPreferences("ads", MODE_PRIVATE);
        // The default is written only when no "networks" entry exists yet. commit() writes
        // synchronously, so the default is in place before the AdManager below reads the same
        // "ads" preferences.
        if (adPrefs.getString("networks", null) == null) {
            // store a default network configuration on first start

            Editor editor = adPrefs.edit();
            editor.putString("networks", "blank");
            editor.putString("blank.weight", "100");
            editor.commit();
        }

        String packageName = getPackageName();
        String publisherId;
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            // The publisher id comes from the manifest meta-data of this package.
            publisherId = (String) metaData.get("ADMOB_PUBLISHER_ID");

            // The AdManager gets the same "ads" preferences seeded above, the chosen banner format
            // and a primary banner network. Further banner and interstitial networks are then
            // registered, each under its own name string.
            adManager = new AdManager(adUrl.toString(), getSharedPreferences("ads", MODE_PRIVATE),
                    getGameId(), AppConfig.getPlatform(), format,
                    new AdMobBannerNetwork("admob"), publisherId);
            adManager.addBannerNetwork(new DefaultBannerNetwork());

            adManager.addBannerNetwork(new HouseBannerNetwork("house"));
            adManager.addBannerNetwork(new HouseBannerNetwork("house2"));

            adManager.addBannerNetwork(new HouseBannerNetwork("house3"));
            adManager.addBannerNetwork(new HouseBannerNetwork("house4"));

            adManager.addInterstitialNetwork(new AdMobInterstitialNetwork("admob-inter"));
            adManager.addInterstitialNetwork(new AdMobInterstitialNetwork("admob-inter2"));

            adManager.addInterstitialNetwork(new AmazonInterstitialNetwork("amazon-inter"));
            adManager.addInterstitialNetwork(new AmazonInterstitialNetwork("amazon-inter2"));

            adManager.addInterstitialNetwork(new FacebookInterstitialNetwork("facebook-inter"));
            adManager.addInterstitialNetwork(new FacebookInterstitialNetwork("facebook-inter2"));

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        // start() runs only after every network has been registered.
        adManager.start();

        return adManager;
    }

    // loads the products and remembers the time machine and hint products
    private void loadProducts() {
        // Products are built once, on the first call; later calls keep the existing list and the
        // two remembered products.
        if (products == null) {
            products = createProducts();

            for (Product product : products) {
                // Ids are matched exactly. Other ids such as "ad_removal" stay in the list but are
                // not remembered separately, and if an id appears twice the later product wins.
                switch (product.getId()) {
                case "time_machine":
                    this.timeMachineProduct = product;
                    break;

                case "hint":
                    this.hintProduct = product;
                    break;
                }
            }
        }
    }

    /**
     * Synchronized so that two threads making the first call together cannot each create a
     * different id for this instance.
     */
    private synchronized String getStoreDeviceId() {
        UUID deviceId;
        SharedPreferences loginPrefs = getSharedPreferences("login-prefs", MODE_PRIVATE);
        // The id is created once and then kept in "login-prefs", so it stays the same across
        // restarts until the app data is cleared.
        String deviceIdString = loginPrefs.getString("device-id", null);

        if (deviceIdString != null) {
            // A stored value that is not a valid UUID makes UUID.fromString throw
            // IllegalArgumentException.
            deviceId = UUID.fromString(deviceIdString);
        } else {
            deviceId = UUID.randomUUID();
            // apply() writes to disk in the background, but the in-memory preferences are updated
            // at once, so the next call reads the same id.
            loginPrefs.edit().putString("device-id", deviceId.toString()).apply();
        }

        return deviceId.toString();
    }

    public GameStoreClient getStoreClient() {
        return storeClient;
    }

    public Robot getHintRobot(GameModel game, int computePower) {
        // Builds a fresh config through createConfig instead of using the cached one, then uses
        // the register's default robot factory for seat 0 with player 0's info. The cast fails if
        // that factory returns something that is not a Robot.
        RobotRegister register = createConfig().createRobotRegister();
        String factoryName = register.getDefaultRobot();
        return (Robot) register.getFactory(factoryName).createViewer(game, 0,
                game.getTableModel().getPlayerInfo(0));
    }

    /**
     * Clears both the in-memory unlock and the per-device flag, so isUnlocked turns false at once
     * even before the background apply finishes.
     */
    public void lockProduct(String productId) {
        unlockedProducts.remove(productId);

        SharedPreferences prefs = getSharedPreferences("fenrenex", MODE_PRIVATE);
        Editor editor = prefs.edit();

        editor.remove(prefKey(productId));
        editor.apply();
    }

    public void setGameOptions(GameOptions gameOptions) {
        this.gameOptions = gameOptions;
    }

    public boolean isBeginner() {
        // Store levels up to and including 2 count as beginner; this needs the store client built
        // in onCreate.
        return getStoreStatus().getLevel() <= 2;
    }

    public LogBuffer getLogBuffer() {
        return logBuffer;
    }

    public Logger getLogger() {
        return logger;
    }

    public void pauseAds() {
        adManager.refresh();
    }

    public AccountStatus getStoreStatus() {
        return storeClient.getStatus();
    }

    public void resumeAds() {
        adManager.refresh();
    }

    public List<List<PlayerMove>> getPlayerMoves() {
        return gameRunner.getMoveHistory();
    }

    public String getResultText(Resources resources, ContestResult contestResult) {
        int playerCount = contestResult.getPlayerCount();
        int resultKey;
        int resultNo;

        // With two players only player 0's outcome against player 1 matters: a win or a tie shows
        // place 1 and a loss shows place 2. Any other outcome throws.
        if (playerCount == 2) {
            switch (contestResult.getOutcome(0, 1)) {
            case TIE:
                resultKey = R.string.g4a_endMatchResultTie;
                resultNo = 1;
                break;

            case WIN:
                resultKey = R.string.g4a_endMatchResultWin;
                resultNo = 1;
                break;

            case LOSS:
                resultKey = R.string.g4a_endMatchResultLoss;
                resultNo = 2;
                break;

            default:
                throw new RuntimeException();
            }
        } else {
            int loseCount = 0;
            int shareCount = 0;

            // Player 0 is compared with each other player in turn; outcomes other than WIN and TIE
            // change neither count.
            for (int i = 1; i < playerCount; i++) {
                switch (contestResult.getOutcome(0, i)) {
                case WIN:
                    loseCount++;
                    break;

                case TIE:
                    shareCount++;
                    break;

                default:
                    break;
                }
            }

            // loseCount counts the opponents player 0 beat. When every opponent was beaten or
            // tied, player 0 is first. A shared place is the best place of the tied players.
            // Example: 4 players, 2 beaten and 1 tied gives "first shared" with resultNo
            // 4 - 2 - 1 = 1.
            if (loseCount + shareCount == playerCount - 1) {
                resultKey = shareCount > 0 ? R.string.g4a_endMatchResultFirstShared : R.string.g4a_endMatchResultFirst;
            } else if (loseCount == 0) {
                // No opponent was beaten. For example, 3 players with 1 tie give "last shared"
                // with resultNo 3 - 0 - 1 = 2, and with no ties they give "last" with resultNo 3.
                resultKey = shareCount > 0 ? R.string.g4a_endMatchResultLastShared : R.string.g4a_endMatchResultLast;
            } else {
                // Some opponents were beaten and some were not. For example, 5 players with 2
                // beaten and no ties give "place" with resultNo 5 - 2 - 0 = 3.
                resultKey = shareCount > 0 ? R.string.g4a_endMatchResultPlaceShared : R.string.g4a_endMatchResultPlace;
            }

            resultNo = (playerCount - loseCount - shareCount);
        }

        // The chosen string is formatted with the contest result's text and the place number as
        // its arguments.
        return resources.getString(resultKey, contestResult.toString(), resultNo);
    }

    public boolean isTimeMachinePurchasable() {
        loadProducts();

        // The time machine can be bought only in the full version, only when the product exists,
        // and only while it is not yet purchased.
        return isFullVersion() && timeMachineProduct != null && !timeMachineProduct.isPurchased();
    }

    public ContestResult getMatchResult() {
        return gameRunner.getMatchResult();
    }

    public boolean isDevelopmentMode() {
        // Any one of these conditions is enough: a debug build, a test device, the devMode flag,
        // an unlocked "time_machine" product, or a version name beginning with "0.".
        return AppConfig.isDebug() || AppConfig.isTestDevice() || AppConfig.devMode || isUnlocked("time_machine")
                || getVersionName().startsWith("0.");
    }

    public GameConfig getOptionsProvider() {
        return config;
    }

    public GameOptions getGameOptions() {
        // Created lazily from the config, which is only set in onCreate.
        if (gameOptions == null) {
            gameOptions = config.createOptions();
        }

        return gameOptions;
    }

    public String getPlayerName(int playerNo) {
        // Seat 0 is the local player and is shown with a localized label; every other seat takes
        // its name from getRobotNames by seat number.
        if (playerNo == 0) {
            return getResources().getString(R.string.g4a_player);
        }

        return getTranslatedRobotName(playerNo);
    }

    public GamePreferences getPreferences() {
        return preferences;
    }

    public String getGameName() {
        throw new UnsupportedOperationException();
    }

    public String[] getRobotIds() {
        // Seat 0 is the player; every other seat is played by the config's default robot.
        String[] ids = new String[config.getVariants().get(0).getSeatCount()];
        String robotId = config.createRobotRegister().getDefaultRobot();
        ids[0] = "";
        for (int i = 1; i < ids.length; i++) {
            ids[i] = robotId;
        }
        return ids;
    }

    public int getRobotCount() {
        return -1;
    }

    public GameStore getGameStore() {
        return this.gameStore;
    }

    public MatchReport getMatchReport() {
        return matchReport;
    }

    /**
     * Calculate a move sought by a robot player (currently using computer power
     * 0).
     */
    public Move getRobotMove() {
        Robot robot = getHintRobot(getGameModel(), 0);

        return robot.getMove();
    }

    public DroidScenarioRunner getScenarioRunner() {
        return this.scenarioRunner;
    }

    public SoftwareVersion getSoftwareVersion() {
        return softwareVersion;
    }

    public String getTranslatedRobotName(int playerNo) {
        return getRobotNames()[playerNo];
    }

    public boolean shouldShowAds() {
        return isAdMobSupported() && !AppConfig.isTestDevice();
    }

    public synchronized String[] getRobotNames() {
        if (robotNames != null) {
            return robotNames;
        }

        // Each name starts as the raw robot id and is replaced when a string resource named
        // "g4a_robot" plus the id exists in the app's package. getIdentifier returns 0 when no
        // such resource exists, so the raw id is kept.
        String[] ids = getRobotIds();
        robotNames = new String[ids.length];

        String translationPack = getPackageName();
        Resources resources = getResources();

        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];

            robotNames[i] = id;

            // Null and empty ids, such as seat 0's "", are left untranslated.
            if (id != null && !id.equals("")) {
                try {
                    String key = "g4a_robot" + id;
                    int stringId = resources.getIdentifier(key, "string", translationPack);
                    if (stringId > 0) {
                        robotNames[i] = resources.getString(stringId);
                    } else {
                        System.err.println("no robot name translation found for " + id);
                    }
                } catch (MissingResourceException e) {
                    logger.debug("no robot name translations");
                }
            }
        }

        return robotNames;
    }

    public String getVersionName() {
        return VersionInfo.getVersionName(this);
    }

    public int getVersionCode() {
        // Any failure while reading the package info makes this return 0.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    public boolean isHintPurchasable() {
        loadProducts();

        // Unlike the time machine, the hint does not depend on isFullVersion.
        return hintProduct != null && !hintProduct.isPurchased();
    }

    public void reportEvent(String string) {
        storeClient.logEvent(string);
    }

    public boolean isHintEnabled() {
        // Uses the same conditions as isDevelopmentMode, but checks the unlocked product "hint"
        // instead of "time_machine".
        return AppConfig.isDebug() || AppConfig.isTestDevice() || AppConfig.devMode || isUnlocked("hint")
                || getVersionName().startsWith("0.");
    }

    public boolean isAdMobSupported() {
        return AppConfig.isAdSupported();
    }

    public Dialog createGameView(final FenreNexActivity activity, boolean playMode) {
        // Reads the game model and runner through the activity's application, so setGameRunner
        // must already have been called there.
        GameApplication app = activity.getGameApplication();
        int playerCount = app.getGameModel().getVariant().getSeatCount();
        ContestResult result = app.getGameRunner().getMatchResult();

        return new MatchResultDialog(activity, result, playerCount, playMode);
    }

    public void initStoreClient() {
        LoginPreferences prefs = new LoginPreferences(getSharedPreferences("login-prefs", MODE_PRIVATE));

        // The offline ratings cache lives in the app's private files directory.
        File cacheFile = new File(getFilesDir(), "offline-ratings.dat");
        boolean offlineRatingsEnabled = isOfflineRatingsEnabled();

        OfflineRatings offlineRatings = new OfflineRatings(cacheFile, offlineRatingsEnabled);
        gameStore = new GameStore(true);

        // Each variant is seeded with an initial rating of 999 plus the config's ratings before
        // the cache file is loaded. config must already be set.
        List<Rating> initialRatings = getRatings();
        for (Rating rating : initialRatings) {
            offlineRatings.addRating(rating);
        }

        offlineRatings.load();

        // The same OfflineRatings object is registered with the game store here and handed to the
        // store client below, so both work on one set of ratings.
        gameStore.register(offlineRatings, AccountStatus.DEFAULT);

        try {
            String versionString = VersionInfo.getVersionName(this);
            // A version name that does not parse aborts with an unchecked exception.
            SoftwareVersion version = new SoftwareVersion(versionString);

            String deviceId = getStoreDeviceId();

            String gameStoreUrl = "https://cloud.store.example/api";
            storeClient = new GameStoreClient(gameStoreUrl, version, config, deviceId, prefs,
                    offlineRatings);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Rating> getRatings() {
        // The result holds, for each variant, the initial rating followed by one rating per
        // calculator. For example, 2 variants with 1 calculator each give 4 ratings in the order
        // initial, calculator, initial, calculator.
        List<Rating> result = new ArrayList<>();

        for (GameVariant variant : config.getVariants()) {
            result.add(new InitialRating(variant, 999));
            for (RatingCalculator calculator : config.createRatingCalculators(variant, false)) {
                result.add(calculator.createRating());
            }
        }

        return result;
    }

    public void startTestSession(FenreNexActivity activity, StateManager stateManager, String testName,
            boolean enabled) {
        // Replaces any earlier scenario runner; getScenarioRunner returns the latest one.
        this.scenarioRunner = new DroidScenarioRunner(activity, stateManager, testName, enabled);
    }

    /**
     * Protected so subclasses can change the ad-removal product; its id "ad_removal" is the one
     * the products list carries.
     */
    protected Product createAdRemovalProduct() {
        Resources resources = getResources();
        String name = resources.getString(R.string.g4a_product_ad_removal);
        String description = resources.getString(R.string.g4a_product_ad_removal_description);
        Drawable image = resources.getDrawable(R.drawable.g4a_ad_removal);

        return new Product("ad_removal", name, description, image, false);
    }

    /**
     * Produces three products in a fixed order: ad removal, time machine and hint. The
     * "time_machine" and "hint" ids must stay as they are for loadProducts and the unlock checks
     * to find them.
     */
    public List<Product> createProducts() {
        List<Product> result = new ArrayList<>();
        Resources resources = getResources();

        result.add(createAdRemovalProduct());

        Drawable timeMachineImage = resources.getDrawable(R.drawable.g4a_time_machine_down);
        String timeMachineName = resources.getString(R.string.g4a_product_time_machine);
        String timeMachineDescription = resources.getString(R.string.g4a_product_time_machine_description);
        Product timeMachine = new Product("time_machine", timeMachineName, timeMachineDescription,
                timeMachineImage, false);
        result.add(timeMachine);

        Drawable hintImage = resources.getDrawable(R.drawable.g4a_hint_down);
        String hintName = resources.getString(R.string.g4a_product_hint);
        String hintDescription = resources.getString(R.string.g4a_product_hint_description);
        Product hint = new Product("hint", hintName, hintDescription,
                hintImage, false);
        result.add(hint);

        return result;
    }

    public boolean isUnlocked(String productId) {
        // The persisted per-device flag is checked first and the in-memory set second, so a
        // product unlocked in either place counts as unlocked.
        SharedPreferences prefs = getSharedPreferences("fenrenex", MODE_PRIVATE);

        if (prefs.getBoolean(prefKey(productId), false)) {
            return true;
        }

        return unlockedProducts.contains(productId);
    }

    public RobotRegister<?> getGameDefinitions() {
        return config.createRobotRegister();
    }

    public boolean isPremiumUser() {
        // A null role set counts as not premium.
        RoleSet productCode = getStoreStatus().getRoles();
        return productCode != null && productCode.contains(Role.PREMIUM);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // A version name that does not parse stops startup with an unchecked exception before
            // anything else is built.
            softwareVersion = new SoftwareVersion(VersionInfo.getVersionName(this));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Order matters here. The config must exist before the factory, options, the ad manager
        // (which reads the game id) and the store client (which reads the variants) are built.
        config = createConfig();

        gameFactory = config.createGameFactory();

        // The version is set before load so the preferences are loaded under version 1.
        preferences.setVersion(1);
        // The preferences are loaded from this Context, which only becomes usable once the
        // application is created.
        preferences.load(this);

        // createAdManager also assigns the field itself; this assignment stores the same object
        // again.
        adManager = createAdManager();

        initStoreClient();

        // Analytics starts last, after the store client exists.
        Analytics.init(this);
    }

    /**
     * Called again by getHintRobot, so it must be safe to call more than once.
     */
    public abstract GameConfig createConfig();

    public abstract Class<? extends Enum<?>> getVariantClass();

    public abstract MoveHandler createScenarioActuator();

    public abstract String getPublicKey();

    public HintVisualizer createHintVisualizer(final Context context, final GameViewer viewer, final Move move) {
        return null;
    }

    public AndroidOptionsEditor.Translator createOptionTranslator() {
        return null;
    }

    public boolean isDemoMode() {
        return false;
    }

    public boolean isMultiplayer() {
        return false;
    }

    public abstract ViewerFactory<?> createViewerFactory(final FenreNexActivity activity, ThrottledExecutor executor);

    public boolean isPromoActive() {
        return false;
    }

    public Typeface getTypeface() {
        return null;
    }

    public void onBeforeGame() {
    }

    public int getTimeoutMillis() {
        // The default timeout is 3000 ms; subclasses may override it.
        return 3000;
    }

    public void onAfterGame() {
    }

    public Rules getMoveValidator() {
        return null;
    }

    public boolean isRatingEnabled() {
        return true;
    }

    public boolean isOnlineRequired() {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isAdRemoved() {
        return false;
    }

    public abstract AndroidGuiComponent createEndGamePanel(final FenreNexActivity activity);

    public Dialog createOverlayView(final FenreNexActivity activity) {
        return null;
    }

    public String getOptionsTitle(final GameOptions options) {
        return null;
    }

    protected boolean isBannerEnabled() {
        return true;
    }

    public boolean isFullVersion() {
        return AppConfig.isPaid();
    }

    public boolean supportsPurchases() {
        return true;
    }

    public boolean supportsAds() {
        return true;
    }

    public boolean isSoundEnabled() {
        return true;
    }

    protected boolean isOfflineRatingsEnabled() {
        return true;
    }

    public boolean isTestMode() {
        // Besides the checks shared with the development checks, an ad-free subscription or the
        // test-mode preference turns this on; reading the subscription needs the store client.
        return getVersionName().startsWith("0.")
                || AppConfig.isTestDevice()
                || AppConfig.isDebug() || hasAdFreeSubscription() || getPreferences().isTestMode();
    }

    public void executeMove(final Move move) {
        // Seat 0 is the local player's seat, so the move goes through that seat controller's
        // context like a move made by the player.
        getGameRunner().getSeat(0).getController().getControllerContext().submitMove(move);
    }

    public boolean hasAdFreeSubscription() {
        RoleSet productCode = getStoreStatus().getRoles();
        return productCode != null && productCode.contains(Role.AD_FREE);
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public int[] getAdSize() {
        // Only the height is stored in the format; the width is derived from it. For example, a
        // height of 50 with a width offset of 270 gives {320, 50}.
        AdFormat format = getAdManager().getFormat();
        int height = format.getHeight();
        int width = height + format.getWidthOffset();

        return new int[] {width, height};
    }

    public boolean isAutoSave() {
        return false;
    }

    public GameFactory<?, ?> getGameFactory() {
        return gameFactory;
    }

    public GameModel<?, ?, ?> getGameModel() {
        // Unlike the other runner getters, this reports a missing runner on stderr and returns
        // null instead of throwing.
        if (gameRunner == null) {
            System.err.println("<dev> gameRunner == null!");

            return null;
        } else {
            return gameRunner.getModel();
        }
    }

    public String getGameId() {
        return config.getId();
    }

    public void unlockProduct(String productId) {
        // The in-memory set makes the unlock visible at once, while the per-device flag written in
        // the background keeps it across restarts.
        unlockedProducts.add(productId);

        SharedPreferences prefs = getSharedPreferences("fenrenex", MODE_PRIVATE);
        Editor editor = prefs.edit();

        editor.putBoolean(prefKey(productId), true);
        editor.apply();
    }

    public GameRunner getGameRunner() {
        return gameRunner;
    }

    public void setGameRunner(GameRunner gameRunner) {
        this.gameRunner = gameRunner;

        // The runner's listener must be a ThrottledExecutor, or this cast throws. storeClient and
        // adManager must already exist, so this only works after onCreate.
        ThrottledExecutor viewUpdater = (ThrottledExecutor) gameRunner.getListener();
        // A new match report is built for each runner, with the banner setting taken from
        // isBannerEnabled.
        this.matchReport = new MatchReport(this, gameRunner, isBannerEnabled());

        // The ad manager is handed the runner's listener, so it follows whichever runner was set
        // last.
        adManager.setViewUpdater(viewUpdater);
    }
}
