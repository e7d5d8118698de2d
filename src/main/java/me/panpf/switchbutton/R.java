package me.panpf.switchbutton;

public final class R {
    public static final class drawable {
        public static final int selector_switch_slider = 2130837974;
        public static final int selector_switch_state = 2130837975;
        public static final int switch_frame = 2130838096;
        public static final int switch_slider_disable = 2130838097;
        public static final int switch_slider_normal = 2130838098;
        public static final int switch_state_disable = 2130838099;
        public static final int switch_state_mask = 2130838100;
        public static final int switch_state_normal = 2130838101;
    }

    public static final class styleable {
        public static final int[] SwitchButton = {2130772920, 2130772921, 2130772922, 2130772923, 2130772924, 2130772925, 2130772926,
                2130772927, 2130772928, 2130772929, 2130772930, 2130772931, 2130772932, 2130772933, 2130772934,
                2130772935, 2130772936, 2130772937, 2130772938, 2130772939, 2130772940, 2130772941, 2130772942,
                2130772943, 2130772944, 2130772945, 2130772946, 2130772947, 2130772948, 2130772949, 2130772950,
                2130772951, 2130772952, 2130772953, 2130772954, 2130772955, 2130772956, 2130772957, 2130772958,
                2130772959, 2130772960, 2130772961, 2130772962, 2130772963, 2130772964, 2130772965, 2130772966,
                2130772967, 2130772968, 2130772969, 2130772970};
        public static final int SwitchButton_frameDrawable = 0;
        public static final int SwitchButton_sliderDrawable = 3;
        public static final int SwitchButton_stateDrawable = 1;
        public static final int SwitchButton_stateMaskDrawable = 2;
        public static final int SwitchButton_withTextInterval = 4;
    }

    public static final class attr {
        public static final int frameDrawable = 2130772920;
        public static final int sliderDrawable = 2130772923;
        public static final int stateDrawable = 2130772921;
        public static final int stateMaskDrawable = 2130772922;
        public static final int withTextInterval = 2130772924;
    }
}
