/*
 * Holds 38 independent boolean options, all set at once through one positional constructor and
 * then read or changed one at a time through matching is/set pairs. Nothing here persists,
 * validates or links the flags, and each accessor touches exactly its own field.
 */
package com.calsavio.cansense.app;

public class SettingsFlags {

    /**
     * Only the number identifies a flag here; nothing in this class says what any option controls,
     * and the single constructor requires a value for every one.
     */
    private boolean option1;

    private boolean option2;

    private boolean option3;

    private boolean option4;

    private boolean option5;

    private boolean option6;

    private boolean option7;

    private boolean option8;

    private boolean option9;

    private boolean option10;

    private boolean option11;

    private boolean option12;

    private boolean option13;

    private boolean option14;

    private boolean option15;

    private boolean option16;

    private boolean option17;

    private boolean option18;

    private boolean option19;

    private boolean option20;

    private boolean option21;

    private boolean option22;

    private boolean option23;

    private boolean option24;

    private boolean option25;

    private boolean option26;

    private boolean option27;

    private boolean option28;

    private boolean option29;

    private boolean option30;

    private boolean option31;

    private boolean option32;

    private boolean option33;

    private boolean option34;

    private boolean option35;

    private boolean option36;

    private boolean option37;

    private boolean option38;

    /**
     * Arguments map by position to option1 through option38; the compiler cannot catch two
     * booleans swapped, so a caller that shifts the order silently assigns values to the wrong
     * flags.
     */
    public SettingsFlags(boolean option1, boolean option2, boolean option3, boolean option4,
                         boolean option5, boolean option6, boolean option7, boolean option8,
                         boolean option9, boolean option10, boolean option11, boolean option12,
                         boolean option13, boolean option14, boolean option15, boolean option16,
                         boolean option17, boolean option18, boolean option19, boolean option20,
                         boolean option21, boolean option22, boolean option23, boolean option24,
                         boolean option25, boolean option26, boolean option27, boolean option28,
                         boolean option29, boolean option30, boolean option31, boolean option32,
                         boolean option33, boolean option34, boolean option35, boolean option36,
                         boolean option37, boolean option38) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.option9 = option9;
        this.option10 = option10;
        this.option11 = option11;
        this.option12 = option12;
        this.option13 = option13;
        this.option14 = option14;
        this.option15 = option15;
        this.option16 = option16;
        this.option17 = option17;
        this.option18 = option18;
        this.option19 = option19;
        this.option20 = option20;
        this.option21 = option21;
        this.option22 = option22;
        this.option23 = option23;
        this.option24 = option24;
        this.option25 = option25;
        this.option26 = option26;
        this.option27 = option27;
        this.option28 = option28;
        this.option29 = option29;
        this.option30 = option30;
        this.option31 = option31;
        this.option32 = option32;
        this.option33 = option33;
        this.option34 = option34;
        this.option35 = option35;
        this.option36 = option36;
        this.option37 = option37;
        this.option38 = option38;
    }

    /**
     * Accessors appear in the order 27 to 38 and then 1 to 26; every pair is a plain setter and an
     * is-getter for one field.
     */
    public void setOption27(boolean option27) {
        this.option27 = option27;
    }

    public boolean isOption27() {
        return option27;
    }

    public void setOption28(boolean option28) {
        this.option28 = option28;
    }

    public boolean isOption28() {
        return option28;
    }

    public void setOption29(boolean option29) {
        this.option29 = option29;
    }

    public boolean isOption29() {
        return option29;
    }

    public void setOption30(boolean option30) {
        this.option30 = option30;
    }

    public boolean isOption30() {
        return option30;
    }

    public void setOption31(boolean option31) {
        this.option31 = option31;
    }

    public boolean isOption31() {
        return option31;
    }

    public void setOption32(boolean option32) {
        this.option32 = option32;
    }

    public boolean isOption32() {
        return option32;
    }

    public void setOption33(boolean option33) {
        this.option33 = option33;
    }

    public boolean isOption33() {
        return option33;
    }

    public void setOption34(boolean option34) {
        this.option34 = option34;
    }

    public boolean isOption34() {
        return option34;
    }

    public void setOption35(boolean option35) {
        this.option35 = option35;
    }

    public boolean isOption35() {
        return option35;
    }

    public void setOption36(boolean option36) {
        this.option36 = option36;
    }

    public boolean isOption36() {
        return option36;
    }

    public void setOption37(boolean option37) {
        this.option37 = option37;
    }

    public boolean isOption37() {
        return option37;
    }

    public void setOption38(boolean option38) {
        this.option38 = option38;
    }

    public boolean isOption38() {
        return option38;
    }

    public void setOption1(boolean option1) {
        this.option1 = option1;
    }

    public boolean isOption1() {
        return option1;
    }

    public void setOption2(boolean option2) {
        this.option2 = option2;
    }

    public boolean isOption2() {
        return option2;
    }

    public void setOption3(boolean option3) {
        this.option3 = option3;
    }

    public boolean isOption3() {
        return option3;
    }

    public void setOption4(boolean option4) {
        this.option4 = option4;
    }

    public boolean isOption4() {
        return option4;
    }

    public void setOption5(boolean option5) {
        this.option5 = option5;
    }

    public boolean isOption5() {
        return option5;
    }

    public void setOption6(boolean option6) {
        this.option6 = option6;
    }

    public boolean isOption6() {
        return option6;
    }

    public void setOption7(boolean option7) {
        this.option7 = option7;
    }

    public boolean isOption7() {
        return option7;
    }

    public void setOption8(boolean option8) {
        this.option8 = option8;
    }

    public boolean isOption8() {
        return option8;
    }

    public void setOption9(boolean option9) {
        this.option9 = option9;
    }

    public boolean isOption9() {
        return option9;
    }

    public void setOption10(boolean option10) {
        this.option10 = option10;
    }

    public boolean isOption10() {
        return option10;
    }

    public void setOption11(boolean option11) {
        this.option11 = option11;
    }

    public boolean isOption11() {
        return option11;
    }

    public void setOption12(boolean option12) {
        this.option12 = option12;
    }

    public boolean isOption12() {
        return option12;
    }

    public void setOption13(boolean option13) {
        this.option13 = option13;
    }

    public boolean isOption13() {
        return option13;
    }

    public void setOption14(boolean option14) {
        this.option14 = option14;
    }

    public boolean isOption14() {
        return option14;
    }

    public void setOption15(boolean option15) {
        this.option15 = option15;
    }

    public boolean isOption15() {
        return option15;
    }

    public void setOption16(boolean option16) {
        this.option16 = option16;
    }

    public boolean isOption16() {
        return option16;
    }

    public void setOption17(boolean option17) {
        this.option17 = option17;
    }

    public boolean isOption17() {
        return option17;
    }

    public void setOption18(boolean option18) {
        this.option18 = option18;
    }

    public boolean isOption18() {
        return option18;
    }

    public void setOption19(boolean option19) {
        this.option19 = option19;
    }

    public boolean isOption19() {
        return option19;
    }

    public void setOption20(boolean option20) {
        this.option20 = option20;
    }

    public boolean isOption20() {
        return option20;
    }

    public void setOption21(boolean option21) {
        this.option21 = option21;
    }

    public boolean isOption21() {
        return option21;
    }

    public void setOption22(boolean option22) {
        this.option22 = option22;
    }

    public boolean isOption22() {
        return option22;
    }

    public void setOption23(boolean option23) {
        this.option23 = option23;
    }

    public boolean isOption23() {
        return option23;
    }

    public void setOption24(boolean option24) {
        this.option24 = option24;
    }

    public boolean isOption24() {
        return option24;
    }

    public void setOption25(boolean option25) {
        this.option25 = option25;
    }

    public boolean isOption25() {
        return option25;
    }

    public void setOption26(boolean option26) {
        this.option26 = option26;
    }

    public boolean isOption26() {
        return option26;
    }
}
