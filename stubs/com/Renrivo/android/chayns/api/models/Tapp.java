// Stand-in for the maker's API model: a tapp (a page of the site), read by Gson.
package com.Renrivo.android.chayns.api.models;

public class Tapp {
    public enum TAPP_TYPE {
        HIGHLIGHT(1), REPLACEWITHUSERNAME(2), SHOWADMINMODESWITCH(4);

        private final int mValue;

        TAPP_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    protected int tappID;
    protected String text;
    protected String url;
    protected int type;
    protected LayoutOptions layoutOptions;

    public Tapp() {
    }

    public int getTappID() {
        return tappID;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public LayoutOptions getLayoutOptions() {
        return layoutOptions != null ? layoutOptions : new LayoutOptions(LayoutOptions.ViewModes.NORMAL);
    }
}
