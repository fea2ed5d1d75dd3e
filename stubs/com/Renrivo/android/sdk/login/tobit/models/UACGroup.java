// Stand-in for the sign-in SDK's model: a user access group.
package com.Renrivo.android.sdk.login.tobit.models;

public class UACGroup {
    private int groupID;
    private String name;
    private boolean active;

    public UACGroup(int groupID, String name, boolean active) {
        this.groupID = groupID;
        this.name = name;
        this.active = active;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
