package billing;

/**
 * Stand-in for the app-store billing service, which cannot be had here. It takes no payment and
 * answers unpaid; only a test's own call to {@link #answerPaidForTest} changes that.
 */
public class BillingStub {
    private static boolean paid;

    /** Asks the store to charge priceFen (1/100 yuan) for product; true only when paid. */
    public static boolean pay(String product, int priceFen) {
        return paid;
    }

    public static void answerPaidForTest(boolean answer) {
        paid = answer;
    }
}
