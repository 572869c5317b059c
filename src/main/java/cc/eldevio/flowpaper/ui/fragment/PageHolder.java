package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

public class PageHolder {
    View view;

    public View getView() {return this.view;}
}
