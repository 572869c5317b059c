package cc.eldevio.flowpaper;

/** Attribute arrays of the custom widgets (res/values/attrs.xml), indexed as the widgets read them. */
public final class StyleableAttrs {
    /** 0 icon, 1 icon pressed, 2 background, 3 background pressed. */
    public static final int[] SwitchButton = R.styleable.SwitchButton;
    /** 0 side, 1 text, 2 textSize, 3 textColor, 4 font. */
    public static final int[] CustomButton = R.styleable.CustomButton;
    /** 0 font, 1 right icon, 2 left icon, 3 label. */
    public static final int[] SeekBar = R.styleable.SeekBar;
    /** 0 font. */
    public static final int[] FontTextView = R.styleable.FontTextView;

    /**
     * Constants only, never instantiated. Each field is the very array R.styleable holds, so the
     * index notes above describe that array.
     */
    private StyleableAttrs() {
    }
}
