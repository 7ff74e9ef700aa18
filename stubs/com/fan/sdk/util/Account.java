// Stand-in for the FAN SDK's signed-in account: its fields are made from the account name given.
package com.fan.sdk.util;

public class Account {
    private final String name;

    Account(String name) {
        this.name = name;
    }

    public String getSrc() { return "fan"; }
    public String getSrcUID() { return "uid-" + name; }
    public String getPUID() { return "puid-" + name; }
    public String getCUID() { return "cuid-" + name; }
    public String getRegisterType() { return "account"; }
    public String getRegisterAcc() { return name; }
}
