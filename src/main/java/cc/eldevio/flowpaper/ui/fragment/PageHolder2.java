package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

public class PageHolder2 {
    View view;

    public View getView() {return this.view;}
}
