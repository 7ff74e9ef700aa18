// Stand-in for FanMycard's Observable that hands a PaymentResult to the payer.
package mycard.fan.com.fanmycard.util;

import java.util.Observable;

public class PaymentObserver extends Observable {
    public void post(PaymentResult result) {
        setChanged();
        notifyObservers(result);
    }
}
