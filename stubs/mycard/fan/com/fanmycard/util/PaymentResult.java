// Stand-in for FanMycard's payment result.
package mycard.fan.com.fanmycard.util;

public class PaymentResult {
    private final boolean result;
    private final String facTradeSeq;
    private final int amount;
    private final String errorMsg;

    public PaymentResult(boolean result, String facTradeSeq, int amount, String errorMsg) {
        this.result = result;
        this.facTradeSeq = facTradeSeq;
        this.amount = amount;
        this.errorMsg = errorMsg;
    }

    public boolean isResult() { return result; }
    public String getFacTradeSeq() { return facTradeSeq; }
    public int getAmount() { return amount; }
    public String getErrorMsg() { return errorMsg; }
}
