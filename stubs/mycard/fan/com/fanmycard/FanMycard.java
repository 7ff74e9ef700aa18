// Stand-in for FanMycard's billing activity: no payment can be made here, so it always answers
// unpaid, for the order and price it was given, and finishes.
package mycard.fan.com.fanmycard;

import android.app.Activity;
import android.os.Bundle;
import java.util.Observer;
import mycard.fan.com.fanmycard.util.PaymentObserver;
import mycard.fan.com.fanmycard.util.PaymentResult;

public class FanMycard extends Activity {
    static final PaymentObserver observer = new PaymentObserver();

    public static void setObserver(Observer o) {
        observer.deleteObservers();
        observer.addObserver(o);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        observer.post(new PaymentResult(false, getIntent().getStringExtra("product"),
                getIntent().getIntExtra("price", 0), "not paid"));
        finish();
    }
}
