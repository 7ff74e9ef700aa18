// Stand-in for the FAN SDK's sign-in results and the Observable that hands them on.
package com.fan.sdk.util;

import java.util.Observable;

public class LoginOberser {
    public static class LoginResult {
        private final Account account;
        private final String errorMsg;

        LoginResult(Account account, String errorMsg) {
            this.account = account;
            this.errorMsg = errorMsg;
        }

        public boolean isLoginSuccess() { return account != null; }
        public Account getLoginAccount() { return account; }
        public String getErrorMsg() { return errorMsg; }
    }

    public static class LoginResultNotify extends Observable {
        void post(LoginResult result) {
            setChanged();
            notifyObservers(result);
        }
    }
}
