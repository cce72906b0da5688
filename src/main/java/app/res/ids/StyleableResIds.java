/*
 * Holds index constants and attribute-id arrays, with no methods and no other state. Each int
 * constant is a compile-time constant, so the compiler copies its value into every class that
 * reads it, and those classes must be recompiled when a value changes. The arrays are built in the
 * static block when the class is initialized, for example the first time an array field is read;
 * reading only the int constants never triggers that. Every non-empty array lists its ids in
 * strictly ascending order, and the same id often appears in several arrays at different
 * positions.
 */
package app.res.ids;

// Attribute id arrays for styleable resources and the indices into them
public abstract class StyleableResIds {
    /**
     * Many constants share a value (idxA, idxI, idxT, idxY and idxd are all 2), so equal values
     * say nothing about which array each is meant for; an index is correct only against the array
     * it is paired with where it is used.
     */
    public static final int idxA = 2;
    public static final int idxA0 = 0;
    public static final int idxA1 = 1;
    public static final int idxB = 3;
    public static final int idxB0 = 1;
    public static final int idxB1 = 2;
    public static final int idxB2 = 0;
    public static final int idxB3 = 0;
    public static final int idxC = 4;
    /**
     * At 86 this is in range only for attrsz0, the sole array with more than 30 elements; index 86
     * there holds 2130903754, the first id after the run 2130903615 to 2130903623.
     */
    public static final int idxC0 = 86;
    public static final int idxC1 = 3;
    public static final int idxC2 = 1;
    public static final int idxC3 = 1;
    public static final int idxD = 5;
    /**
     * With idxE0 through idxN0 this forms the run 116, 117 … 126, which ends at the last valid
     * index of attrsz0 (127 elements); in that array 116 holds 2130904035 and 126 holds
     * 2130904058, so one more step to 127 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int idxD0 = 116;
    public static final int idxD1 = 4;
    public static final int idxD2 = 2;
    public static final int idxD3 = 2;
    public static final int idxE0 = 117;
    public static final int idxE1 = 5;
    public static final int idxE2 = 3;
    public static final int idxF0 = 118;
    public static final int idxF1 = 6;
    public static final int idxF2 = 4;
    public static final int idxF3 = 0;
    public static final int idxG = 0;
    public static final int idxG0 = 119;
    public static final int idxG1 = 7;
    public static final int idxG3 = 1;
    public static final int idxH = 1;
    public static final int idxH0 = 120;
    public static final int idxH1 = 8;
    public static final int idxH3 = 2;
    public static final int idxI = 2;
    public static final int idxI0 = 121;
    public static final int idxI1 = 9;
    public static final int idxJ = 3;
    public static final int idxJ0 = 122;
    public static final int idxJ1 = 10;
    public static final int idxK = 4;
    public static final int idxK0 = 123;
    public static final int idxK1 = 11;
    public static final int idxK2 = 0;
    public static final int idxL = 5;
    public static final int idxL0 = 124;
    public static final int idxL1 = 12;
    public static final int idxL2 = 1;
    public static final int idxM = 6;
    public static final int idxM0 = 125;
    public static final int idxM1 = 13;
    public static final int idxM2 = 2;
    public static final int idxN = 7;
    public static final int idxN0 = 126;
    public static final int idxN1 = 14;
    public static final int idxN2 = 10;
    public static final int idxO1 = 15;
    public static final int idxO2 = 11;
    public static final int idxP0 = 0;
    public static final int idxP1 = 16;
    public static final int idxP2 = 12;
    public static final int idxQ1 = 17;
    public static final int idxQ2 = 13;
    public static final int idxR1 = 18;
    public static final int idxR2 = 14;
    public static final int idxS = 1;
    public static final int idxS0 = 0;
    public static final int idxS1 = 19;
    public static final int idxS2 = 15;
    public static final int idxT = 2;
    public static final int idxT0 = 1;
    public static final int idxT1 = 20;
    public static final int idxU = 3;
    public static final int idxU0 = 2;
    public static final int idxU1 = 21;
    public static final int idxU2 = 0;
    public static final int idxV0 = 3;
    /**
     * 22 is in range only for arrays of at least 23 elements: attrsy1 (exactly 23, so 22 is its
     * last index), styleableAttrs (29), attrsT2 (30) and attrsz0 (127); against attrsi0 (21) or
     * attrsi2 (17) it would throw.
     */
    public static final int idxV1 = 22;
    public static final int idxV2 = 2;
    public static final int idxW = 0;
    public static final int idxW2 = 3;
    public static final int idxX = 1;
    public static final int idxX1 = 1;
    public static final int idxX2 = 4;
    public static final int idxY = 2;
    public static final int idxY1 = 5;
    public static final int idxY2 = 5;
    public static final int idxZ = 3;
    public static final int idxZ1 = 7;
    public static final int idxZ2 = 6;
    public static final int idxa2 = 8;
    public static final int idxa3 = 7;
    public static final int idxb = 0;
    public static final int idxb0 = 0;
    public static final int idxb3 = 8;
    public static final int idxc = 1;
    public static final int idxc0 = 1;
    public static final int idxc2 = 0;
    public static final int idxc3 = 9;
    public static final int idxd = 2;
    public static final int idxd0 = 2;
    public static final int idxd2 = 2;
    public static final int idxd3 = 10;
    public static final int idxe = 3;
    public static final int idxe0 = 3;
    public static final int idxe1 = 0;
    public static final int idxe3 = 11;
    public static final int idxf = 7;
    public static final int idxf0 = 4;
    public static final int idxf1 = 1;
    public static final int idxf3 = 12;
    public static final int idxg = 9;
    public static final int idxg0 = 5;
    public static final int idxg1 = 2;
    public static final int idxg2 = 0;
    public static final int idxg3 = 13;
    public static final int idxh = 10;
    public static final int idxh0 = 6;
    public static final int idxh1 = 3;
    public static final int idxh2 = 1;
    public static final int idxh3 = 14;
    public static final int idxi = 12;
    public static final int idxi1 = 4;
    public static final int idxi3 = 15;
    public static final int idxj = 13;
    public static final int idxj0 = 1;
    public static final int idxj1 = 5;
    public static final int idxj2 = 0;
    public static final int idxj3 = 16;
    public static final int idxk = 14;
    public static final int idxk0 = 2;
    public static final int idxk1 = 6;
    public static final int idxk2 = 1;
    public static final int idxk3 = 17;
    public static final int idxl = 15;
    public static final int idxl0 = 3;
    public static final int idxl1 = 7;
    public static final int idxl2 = 2;
    public static final int idxl3 = 18;
    public static final int idxm = 17;
    public static final int idxm0 = 4;
    public static final int idxm1 = 8;
    public static final int idxm2 = 3;
    public static final int idxm3 = 19;
    public static final int idxn = 20;
    public static final int idxn0 = 5;
    public static final int idxn2 = 4;
    public static final int idxn3 = 20;
    public static final int idxo = 22;
    public static final int idxo0 = 6;
    public static final int idxo2 = 5;
    public static final int idxo3 = 21;
    public static final int idxp = 25;
    public static final int idxp0 = 7;
    public static final int idxp1 = 0;
    public static final int idxp2 = 6;
    public static final int idxp3 = 22;
    public static final int idxq = 26;
    public static final int idxq0 = 8;
    public static final int idxq1 = 1;
    public static final int idxq2 = 7;
    public static final int idxq3 = 23;
    public static final int idxr = 27;
    public static final int idxr0 = 9;
    public static final int idxr2 = 8;
    public static final int idxr3 = 24;
    public static final int idxs = 28;
    public static final int idxs0 = 10;
    public static final int idxs1 = 0;
    public static final int idxs2 = 9;
    public static final int idxs3 = 25;
    public static final int idxt0 = 11;
    public static final int idxt1 = 1;
    public static final int idxt2 = 10;
    public static final int idxt3 = 26;
    public static final int idxu = 0;
    public static final int idxu0 = 12;
    public static final int idxu1 = 2;
    public static final int idxu2 = 11;
    public static final int idxu3 = 27;
    public static final int idxv0 = 13;
    public static final int idxv1 = 3;
    public static final int idxv2 = 12;
    public static final int idxv3 = 28;
    public static final int idxw = 0;
    public static final int idxw0 = 14;
    public static final int idxw1 = 4;
    public static final int idxw2 = 13;
    /**
     * 29 is in range only for attrsT2 (30 elements, so this is its last index) and attrsz0;
     * styleableAttrs stops at index 28.
     */
    public static final int idxw3 = 29;
    public static final int idxx0 = 17;
    public static final int idxx1 = 5;
    public static final int idxx2 = 14;
    public static final int idxy0 = 18;
    public static final int idxy2 = 15;
    /**
     * Index 0 is in range for every array here except emptyAttrs, where any index throws.
     */
    public static final int idxy3 = 0;
    public static final int idxz = 0;
    public static final int idxz1 = 0;
    public static final int idxz2 = 16;
    public static final int idxz3 = 4;
    /**
     * These are blank finals: the compiler requires each to be assigned exactly once, which the
     * static block below does, and since they are not compile-time constants, readers load them
     * from this class at run time.
     */
    public static final int[] attrsV;
    public static final int[] attrsQ0;
    public static final int[] attrsR0;
    public static final int[] attrsW0;
    public static final int[] attrsX0;
    public static final int[] attrsY0;
    public static final int[] attrsZ0;
    public static final int[] attrsa1;
    public static final int[] attrsb1;
    public static final int[] attrsc1;
    public static final int[] attrsd1;
    public static final int[] attrsn1;
    public static final int[] attrso1;
    public static final int[] attrsr1;
    public static final int[] attrsW1;
    public static final int[] attrsb2;
    public static final int[] attrse2;
    public static final int[] attrsf2;
    public static final int[] attrsy1;
    public static final int[] chipAttrs;
    public static final int[] emptyAttrs;
    public static final int[] expandAttrs;
    public static final int[] fontAttrs;
    public static final int[] attrsa0;
    public static final int[] pagerAttrs;
    public static final int[] progressAttrs;
    public static final int[] rangeAttrs;
    public static final int[] sliderAttrs;
    public static final int[] styleableAttrs;
    public static final int[] toolbarAttrs;
    public static final int[] viewAttrs;
    public static final int[] attrsi0;
    public static final int[] attrsz0;
    public static final int[] attrsO0;
    public static final int[] attrsi2;
    public static final int[] attrsA2;
    public static final int[] attrsG2;
    public static final int[] attrsH2;
    public static final int[] attrsI2;
    public static final int[] attrsJ2;
    public static final int[] attrsT2;
    public static final int[] attrsx3;
    public static final int[] attrsA3;
    public static final int[] attrsE3;

    static {
        // 29 ids; inserting an id into any of these ascending arrays shifts every later position
        // by one, so an index constant used with that array would then name a different id. Five
        // ids here (2130903108, 2130903115, 2130903453, 2130903884, 2130904000) also appear in
        // chipAttrs, at indices 0, 1, 3, 4 and 5 there.
        styleableAttrs = new int[]{2130903108, 2130903115, 2130903116, 2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903324, 2130903341, 2130903342, 2130903366, 2130903453, 2130903460, 2130903466, 2130903467, 2130903470, 2130903489, 2130903507, 2130903624, 2130903729, 2130903777, 2130903784, 2130903785, 2130903880, 2130903884, 2130903988, 2130904000};
        // Single-element array, so only index 0 is valid, as with viewAttrs, attrsO0, attrse2 and
        // attrsH2.
        toolbarAttrs = new int[]{16842931};
        viewAttrs = new int[]{16843071};
        // Zero length: every index, including 0, throws ArrayIndexOutOfBoundsException, while a
        // loop over it runs no iterations.
        emptyAttrs = new int[0];
        chipAttrs = new int[]{2130903108, 2130903115, 2130903242, 2130903453, 2130903884, 2130904000};
        expandAttrs = new int[]{2130903386, 2130903495};
        fontAttrs = new int[]{16842994, 2130903165, 2130903166, 2130903613, 2130903614, 2130903725, 2130903839, 2130903841};
        // Same six values as attrsG2 but a separate array object, so == between the two is false
        // while Arrays.equals is true.
        pagerAttrs = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        progressAttrs = new int[]{16842960, 16843161};
        // Starts with 16843161, which is also attrsH2's only element and progressAttrs' element at
        // index 1, so the same id sits at different indices in different arrays.
        rangeAttrs = new int[]{16843161, 16843849, 16843850, 16843851};
        sliderAttrs = new int[]{16843033, 2130903859, 2130903986, 2130903987};
        attrsV = new int[]{16843074, 2130903982, 2130903983, 2130903984};
        // Shares its first id, 16842804, with attrsi0; both hold it at index 0.
        attrsa0 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attrsi0 = new int[]{16842804, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903350, 2130903351, 2130903352, 2130903353, 2130903355, 2130903356, 2130903357, 2130903358, 2130903411, 2130903433, 2130903442, 2130903530, 2130903606, 2130903924, 2130903958};
        // 127 ids, by far the longest array and the only one reaching index 126; the ids are not
        // contiguous (2130903056 is skipped between 2130903055 and 2130903057), so a position
        // cannot be found from an id by subtraction.
        attrsz0 = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903079, 2130903083, 2130903084, 2130903085, 2130903086, 2130903101, 2130903141, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903168, 2130903169, 2130903191, 2130903200, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903263, 2130903264, 2130903271, 2130903296, 2130903338, 2130903339, 2130903340, 2130903343, 2130903345, 2130903360, 2130903361, 2130903363, 2130903364, 2130903365, 2130903466, 2130903483, 2130903609, 2130903610, 2130903611, 2130903612, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903754, 2130903755, 2130903756, 2130903776, 2130903778, 2130903792, 2130903794, 2130903795, 2130903796, 2130903819, 2130903820, 2130903821, 2130903822, 2130903851, 2130903852, 2130903891, 2130903935, 2130903937, 2130903938, 2130903939, 2130903941, 2130903942, 2130903943, 2130903944, 2130903952, 2130903953, 2130904002, 2130904003, 2130904004, 2130904005, 2130904035, 2130904049, 2130904050, 2130904051, 2130904052, 2130904053, 2130904054, 2130904055, 2130904056, 2130904057, 2130904058};
        attrsO0 = new int[]{2130903087};
        attrsQ0 = new int[]{16843173, 16843551, 16844359, 2130903088, 2130903526};
        attrsR0 = new int[]{16843015, 2130903163, 2130903170, 2130903171};
        attrsW0 = new int[]{2130903097, 2130903098, 2130903122, 2130903249, 2130903354, 2130903447, 2130903850, 2130903970};
        attrsX0 = new int[]{2130903434, 2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440};
        // 2130903442 sits at index 7 here, at 16 in attrsi0 and at 13 in attrsJ2.
        attrsY0 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903432, 2130903441, 2130903442, 2130903443, 2130904029};
        attrsZ0 = new int[]{16842755, 16842960, 16842961};
        // Equals attrsZ0 without its middle element 16842960, so 16842961 is at index 1 here but
        // at index 2 in attrsZ0.
        attrsa1 = new int[]{16842755, 16842961};
        attrsb1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        attrsc1 = new int[]{16843173, 16844052};
        attrsd1 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903342, 2130903344, 2130903681, 2130903835};
        attrsn1 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrso1 = new int[]{16843436, 16843437};
        attrsr1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 23 ids, so valid indices run from 0 to 22; 16842960 is at index 2 here, while in
        // attrsZ0, progressAttrs, attrsr1 and attrsE3 it sits at indices 1, 0, 1 and 0.
        attrsy1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903089, 2130903280, 2130903476, 2130903477, 2130903736, 2130903833, 2130904007};
        attrsW1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903782, 2130903878};
        attrsb2 = new int[]{16843126, 16843465, 2130903744};
        attrse2 = new int[]{2130903867};
        attrsf2 = new int[]{2130903746, 2130903752};
        // 17 ids, valid indices 0 to 16.
        attrsi2 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903235, 2130903272, 2130903333, 2130903449, 2130903478, 2130903531, 2130903789, 2130903790, 2130903817, 2130903818, 2130903879, 2130903888, 2130904041};
        attrsA2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903777};
        // Matches pagerAttrs value for value; editing one array leaves the other unchanged.
        attrsG2 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrsH2 = new int[]{16843161};
        attrsI2 = new int[]{16843044, 16843045, 16843074, 2130903838, 2130903853, 2130903889, 2130903890, 2130903892, 2130903976, 2130903977, 2130903978, 2130904011, 2130904018, 2130904019};
        // 16 ids; its last four (2130903433, 2130903442, 2130903924, 2130903958) also end attrsi0,
        // at indices 12 to 15 here but 15, 16, 19 and 20 there.
        attrsJ2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903433, 2130903442, 2130903924, 2130903958};
        // 30 ids, the second longest array; it shares 2130903281 to 2130903286 with
        // styleableAttrs, at indices 5 to 10 here and 3 to 8 there.
        attrsT2 = new int[]{16842927, 16843072, 2130903164, 2130903243, 2130903244, 2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903624, 2130903625, 2130903674, 2130903682, 2130903726, 2130903727, 2130903777, 2130903880, 2130903882, 2130903883, 2130903988, 2130903992, 2130903993, 2130903994, 2130903995, 2130903996, 2130903997, 2130903998, 2130903999};
        attrsx3 = new int[]{16842752, 16842970, 2130903748, 2130903751, 2130903968};
        attrsA3 = new int[]{16842964, 2130903117, 2130903118};
        attrsE3 = new int[]{16842960, 16842994, 16842995};
    }
}
