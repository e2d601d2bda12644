/**
 * Stand-in, not the real service: the operator billing (buy chips, unlock code) and the
 * "more games" portal cannot be had here. Billing is present (with IAP-EnableIAP in the JAD) but
 * answers unpaid: one chip package, whose payment fails (states 0, 6, 10 or 1, then 8, never 7);
 * no code unlocks; a test may set paymentState. The portal shows nothing.
 */
public final class Platform {
    static int paymentState;

    public static boolean supportsIap() {
        return true;
    }

    public static boolean isIapReady() {
        return true;
    }

    public static int getPaymentState() {
        int state = paymentState;
        if (state == 1)
            paymentState = 8;
        return state;
    }

    public static int getError() {
        return paymentState == 11 ? -1 : 0;
    }

    public static void sendRequest(String lang) {
        paymentState = 6;
    }

    public static void resetLoader() {
    }

    public static String getEntry(int item, String type) {
        return item == 1 && type.equals("Cash") ? "$1" : null;
    }

    public static String getName(int item) {
        return "";
    }

    public static String getAltName(int item) {
        return "";
    }

    public static String getKind(int item) {
        return "";
    }

    public static void applyAmount(int item, String type) {
        paymentState = paymentState == 6 ? 10 : 8;
    }

    public static void startPurchase() {
        paymentState = 1;
    }

    public static int getSelectedIndex() {
        return 1;
    }

    public static int getItemCount() {
        return 1;
    }

    public static int getPurchaseId() {
        return -1;
    }

    public static boolean checkCode(int code) {
        return false;
    }

    public static void init(Object midlet, Object display, int width) {
    }

    public static void showNotice(String text, int lang) {
    }

    public static boolean launch(int action) {
        return true;
    }

    public static void open(Object g) {
    }

    public static void quit() {
        GameUtil.isReady = true;
    }

    public static void onShow() {
    }

    public static void pauseGame() {
    }

    public static boolean isRunning() {
        return false;
    }
}
