/**
 * <strong>*** EngModCf6 ***</strong> This module simulates a powerplant system which consists of 4 GE CF6 engines.
 */
class EngModCf6 extends EngineBasics {

    static final int AUTOSTART_FUELON_N2 = 150;

    /**
     * Pressure-altitude breakpoints for the 14 columns of N1LO, N1HI, TASLO, TASHI, FFLO and FFHI.
     * getIndexOfPressureAlt picks the column whose value is at or below the altitude, and the
     * *ByInterpolPrAlt methods blend that column with the next one by these feet values. Rows of
     * those tables are 10000 kg gross-weight steps from 190000 kg, as getIndexOfGrossWeight
     * computes.
     */
    static final float[] PRALT_OF = {0f, 10000f, 15000f, 20000f, 23000f, 25000f, 27000f, 29000f, 31000f, 33000f,
            35000f, 37000f, 39000f, 41000f};

    // N1 at the lower edge; rows by gross weight index, columns by pressure altitude index (PRALT_OF)
    static final int[][] N1LO = {
            {612, 624, 663, 706, 732, 748, 762, 775, 787, 800, 813, 831, 853, 876},    // 0
            {623, 636, 676, 719, 744, 760, 773, 785, 797, 810, 824, 843, 865, 888},    // 1
            {636, 649, 689, 732, 756, 770, 783, 795, 807, 821, 835, 853, 876, 899},    // 2
            {647, 660, 702, 744, 767, 780, 792, 804, 817, 831, 845, 863, 887, 910},    // 3
            {659, 672, 714, 755, 776, 789, 801, 813, 826, 841, 855, 873, 897, 922},    // 4
            {669, 683, 725, 765, 785, 797, 809, 822, 836, 850, 864, 883, 907, 933},    // 5
            {679, 693, 735, 774, 794, 805, 817, 831, 845, 859, 874, 892, 917, 946},    // 6
            {690, 704, 745, 783, 802, 813, 826, 840, 854, 868, 883, 901, 927, 961},    // 7
            {700, 714, 755, 791, 809, 821, 834, 848, 863, 876, 891, 910, 938, 979},    // 8
            {710, 724, 764, 799, 816, 829, 842, 856, 870, 885, 900, 920, 950, 1001},    // 9
            {719, 734, 773, 806, 823, 836, 850, 865, 878, 893, 908, 929, 965, 1020},    // 10
            {727, 742, 781, 813, 831, 844, 858, 872, 886, 901, 916, 940, 982, 1041},    // 11
            {736, 751, 789, 819, 838, 851, 866, 879, 894, 908, 925, 951, 1003, 1061},    // 12
            {741, 756, 793, 826, 845, 858, 873, 887, 901, 916, 933, 964, 1020, 1082},    // 13
            {745, 760, 798, 832, 852, 866, 880, 894, 908, 924, 943, 980, 1032, 1107},    // 14
            {750, 765, 802, 838, 858, 873, 887, 901, 915, 931, 953, 998, 1052, 1113},    // 15
            {754, 769, 806, 844, 868, 880, 893, 908, 922, 939, 965, 1007, 1054, 1119},    // 16
            {758, 773, 811, 848, 872, 886, 900, 915, 929, 948, 979, 1030, 1060, 1119},    // 17
            {761, 777, 815, 853, 877, 892, 906, 921, 936, 957, 994, 1038, 1070, 1119},    // 18
            {766, 782, 819, 857, 881, 897, 913, 927, 944, 967, 1013, 1047, 1070, 1119}    // 19
    };
    // N1 at the upper edge
    static final int[][] N1HI = {
            {748, 748, 783, 819, 841, 858, 881, 887, 883, 879, 877, 880, 889, 901},    // 0
            {748, 748, 784, 820, 842, 859, 882, 888, 884, 882, 880, 884, 894, 907},    // 1
            {749, 749, 785, 821, 843, 861, 883, 890, 886, 884, 884, 888, 900, 915},    // 2
            {750, 750, 785, 822, 845, 862, 884, 891, 889, 887, 887, 893, 906, 923},    // 3
            {751, 751, 787, 823, 847, 864, 885, 893, 891, 890, 891, 898, 912, 934},    // 4
            {752, 752, 788, 825, 848, 866, 887, 895, 894, 894, 895, 903, 920, 947},    // 5
            {754, 754, 790, 827, 850, 868, 889, 897, 896, 897, 899, 909, 929, 962},    // 6
            {756, 756, 792, 829, 853, 870, 891, 899, 899, 900, 904, 915, 940, 1001},    // 7
            {758, 758, 794, 831, 855, 873, 894, 902, 902, 904, 909, 923, 953, 1001},    // 8
            {760, 760, 796, 834, 858, 876, 896, 905, 906, 909, 915, 932, 968, 1020},    // 9
            {763, 763, 799, 837, 861, 879, 899, 907, 909, 913, 921, 943, 985, 1040},    // 10
            {766, 766, 802, 840, 865, 882, 901, 910, 913, 918, 929, 955, 1005, 1060},    // 11
            {769, 769, 805, 843, 868, 885, 904, 913, 917, 923, 937, 969, 1025, 1081},    // 12
            {772, 772, 809, 847, 871, 888, 907, 917, 921, 929, 947, 984, 1045, 1103},    // 13
            {775, 775, 812, 850, 875, 891, 910, 920, 925, 936, 958, 1003, 1061, 1120},    // 14
            {779, 779, 816, 854, 878, 894, 912, 924, 930, 944, 970, 1018, 1082, 1120},    // 15
            {783, 783, 820, 858, 882, 898, 916, 928, 936, 952, 984, 1042, 1100, 1120},    // 16
            {786, 786, 823, 861, 886, 901, 919, 932, 942, 963, 1000, 1048, 1120, 1120},    // 17
            {790, 790, 827, 865, 889, 904, 922, 936, 949, 974, 1020, 1050, 1120, 1120},    // 18
            {794, 794, 831, 869, 893, 908, 926, 941, 956, 986, 1040, 1063, 1120, 1120}    // 19
    };
    // TAS at N1LO
    static final int[][] TASLO = {
            {266, 296, 317, 347, 367, 379, 390, 400, 407, 412, 422, 434, 449, 467},    // 0
            {274, 304, 326, 357, 376, 388, 397, 405, 411, 419, 428, 440, 457, 475},    // 1
            {280, 310, 333, 366, 385, 394, 403, 411, 417, 426, 436, 449, 464, 482},    // 2
            {288, 318, 342, 375, 393, 401, 408, 415, 423, 432, 442, 455, 473, 486},    // 3
            {296, 325, 350, 384, 398, 406, 414, 421, 429, 438, 449, 463, 479, 490},    // 4
            {302, 331, 359, 391, 405, 412, 418, 426, 435, 444, 456, 470, 486, 492},    // 5
            {308, 338, 367, 398, 410, 416, 422, 431, 441, 450, 463, 476, 486, 494},    // 6
            {314, 345, 375, 404, 413, 419, 428, 436, 447, 456, 469, 481, 490, 494},    // 7
            {320, 351, 382, 409, 417, 423, 432, 442, 452, 463, 474, 484, 490, 494},    // 8
            {325, 358, 389, 414, 421, 429, 437, 448, 458, 469, 479, 486, 492, 496},    // 9
            {331, 366, 395, 417, 425, 433, 443, 454, 464, 475, 483, 488, 492, 496},    // 10
            {336, 373, 401, 421, 429, 438, 448, 459, 470, 480, 486, 490, 492, 494},    // 11
            {340, 378, 406, 425, 434, 442, 452, 464, 475, 485, 489, 490, 494, 496},    // 12
            {342, 381, 406, 428, 438, 447, 458, 469, 481, 488, 489, 491, 494, 496},    // 13
            {342, 381, 406, 432, 442, 452, 462, 474, 486, 490, 491, 491, 494, 496},    // 14
            {342, 381, 406, 435, 447, 457, 468, 480, 489, 493, 491, 491, 494, 490},    // 15
            {342, 381, 406, 437, 456, 461, 472, 484, 492, 495, 493, 491, 494, 494},    // 16
            {342, 381, 406, 437, 456, 465, 476, 489, 496, 495, 493, 491, 494, 494},    // 17
            {342, 381, 406, 437, 456, 470, 482, 492, 497, 496, 493, 491, 494, 496},    // 18
            {342, 381, 406, 437, 456, 470, 486, 495, 499, 496, 494, 493, 494, 496}    // 19
    };
    // TAS at N1HI
    static final int[][] TASHI = {
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 0
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 1
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 2
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 3
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 4
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 5
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 6
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 7
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 8
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 9
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 10
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 11
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 12
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 13
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 14
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 15
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 16
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 17
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510},    // 18
            {360, 403, 429, 462, 483, 498, 516, 521, 516, 511, 508, 506, 507, 510}    // 19
    };


    // fuel flow at N1LO / TASLO
    static final int[][] FFLO = {
            {1662, 1662, 1637, 1655, 1657, 1656, 1648, 1626, 1590, 1558, 1546, 1547, 1553, 1580},    // 0
            {1741, 1741, 1719, 1738, 1742, 1737, 1721, 1692, 1654, 1630, 1621, 1620, 1637, 1672},    // 1
            {1823, 1823, 1803, 1823, 1826, 1813, 1791, 1757, 1723, 1707, 1699, 1700, 1727, 1765},    // 2
            {1906, 1906, 1889, 1911, 1907, 1887, 1859, 1823, 1797, 1786, 1777, 1783, 1819, 1856},    // 3
            {1990, 1990, 1976, 1998, 1983, 1959, 1926, 1893, 1874, 1866, 1856, 1872, 1912, 1947},    // 4
            {2074, 2074, 2062, 2083, 2057, 2028, 1993, 1967, 1953, 1945, 1939, 1963, 2003, 2041},    // 5
            {2159, 2159, 2149, 2166, 2130, 2097, 2064, 2043, 2033, 2024, 2026, 2054, 2092, 2143},    // 6
            {2247, 2247, 2238, 2244, 2200, 2165, 2137, 2121, 2112, 2105, 2116, 2144, 2185, 2258},    // 7
            {2334, 2334, 2328, 2319, 2269, 2235, 2213, 2200, 2192, 2190, 2207, 2233, 2282, 2396},    // 8
            {2420, 2420, 2417, 2392, 2337, 2309, 2290, 2280, 2272, 2279, 2297, 2324, 2387, 2558},    // 9
            {2505, 2505, 2505, 2464, 2406, 2383, 2368, 2360, 2355, 2370, 2386, 2417, 2509, 2609},    // 10
            {2591, 2591, 2591, 2533, 2478, 2460, 2448, 2440, 2442, 2461, 2475, 2515, 2652, 2902},    // 11
            {2677, 2677, 2676, 2601, 2552, 2538, 2527, 2521, 2532, 2551, 2566, 2620, 2819, 3200},    // 12
            {2730, 2730, 2721, 2669, 2628, 2616, 2607, 2606, 2623, 2641, 2659, 2743, 3200, 3502},    // 13
            {2773, 2773, 2767, 2738, 2705, 2695, 2688, 2694, 2714, 2729, 2757, 2886, 3300, 3592},    // 14
            {2817, 2817, 2814, 2811, 2784, 2775, 2771, 2784, 2804, 2820, 2861, 3051, 3310, 3602},    // 15
            {2862, 2862, 2863, 2872, 2894, 2855, 2858, 2874, 2894, 2913, 2980, 3102, 3330, 3612},    // 16
            {2908, 2908, 2913, 2923, 2944, 2937, 2946, 2965, 2982, 3013, 3118, 3412, 3530, 3612},    // 17
            {2956, 2956, 2964, 2976, 3002, 3022, 3035, 3056, 3072, 3121, 3275, 3402, 3510, 3592},    // 18
            {3005, 3005, 3017, 3029, 3057, 3084, 3125, 3146, 3164, 3242, 3461, 3542, 3642, 3742}    // 19
    };
    // fuel flow at N1HI / TASHI
    static final int[][] FFHI = {
            {2653, 2653, 2636, 2630, 2640, 2687, 2791, 2707, 2488, 2297, 2130, 1996, 1896, 1820},    // 0
            {2656, 2656, 2641, 2636, 2648, 2697, 2800, 2717, 2506, 2321, 2159, 2031, 1939, 1871},    // 1
            {2662, 2662, 2649, 2645, 2660, 2710, 2812, 2732, 2527, 2348, 2192, 2069, 1986, 1930},    // 2
            {2671, 2671, 2659, 2657, 2675, 2726, 2827, 2750, 2551, 2378, 2226, 2111, 2037, 2000},    // 3
            {2682, 2682, 2671, 2671, 2693, 2744, 2846, 2772, 2579, 2410, 2264, 2157, 2095, 2083},    // 4
            {2695, 2695, 2686, 2688, 2714, 2765, 2868, 2796, 2608, 2445, 2305, 2207, 2162, 2183},    // 5
            {2712, 2712, 2704, 2708, 2736, 2789, 2893, 2823, 2640, 2481, 2350, 2263, 2242, 2299},    // 6
            {2731, 2731, 2725, 2731, 2762, 2814, 2920, 2852, 2674, 2522, 2398, 2326, 2334, 2438},    // 7
            {2753, 2753, 2748, 2757, 2791, 2844, 2951, 2883, 2710, 2566, 2451, 2400, 2441, 2602},    // 8
            {2778, 2778, 2776, 2785, 2822, 2876, 2982, 2917, 2749, 2613, 2510, 2484, 2565, 2730},    // 9
            {2807, 2807, 2807, 2816, 2856, 2909, 3015, 2952, 2792, 2663, 2577, 2580, 2713, 2830},    // 10
            {2838, 2838, 2841, 2850, 2893, 2945, 3048, 2989, 2837, 2718, 2654, 2689, 2885, 3100},    // 11
            {2872, 2872, 2877, 2886, 2931, 2982, 3083, 3030, 2885, 2779, 2742, 2818, 3210, 3400},    // 12
            {2908, 2908, 2917, 2925, 2970, 3020, 3120, 3073, 2937, 2847, 2843, 2969, 3610, 3700},    // 13
            {2947, 2947, 2958, 2967, 3011, 3060, 3157, 3119, 2992, 2924, 2958, 3139, 3710, 3800},    // 14
            {2987, 2987, 3001, 3010, 3053, 3102, 3196, 3168, 3054, 3013, 3086, 3250, 3720, 3810},    // 15
            {3030, 3030, 3045, 3054, 3096, 3145, 3239, 3220, 3123, 3117, 3229, 3620, 3750, 3820},    // 16
            {3073, 3073, 3091, 3100, 3141, 3190, 3284, 3276, 3201, 3235, 3388, 3620, 3750, 3820},    // 17
            {3118, 3118, 3399, 3148, 3186, 3238, 3332, 3338, 3288, 3364, 3500, 3610, 3720, 3850},    // 18
            {3165, 3165, 3187, 3198, 3234, 3289, 3384, 3406, 3387, 3500, 3590, 3650, 3705, 3850}    // 19
    };


    // takeoff N1 table; rows by OAT index, columns by pressure altitude index
    static class ModeData {
        /**
         * Grid of 17 OAT rows by 13 pressure-altitude columns. Rows 0 to 4 are -50 to -10 °C in
         * 10-degree steps, rows 5 to 16 are 0 to 55 °C in 5-degree steps, and columns are -2000 to
         * 10000 ft in 1000-ft steps, matching the index arithmetic in getTkofData.
         */
        int[][] data;

        /**
         * Allocates an empty grid of that size; each subclass constructor then points data at its
         * static DATA array, so all instances of a subclass share one table.
         */
        ModeData() {
            data = new int[17][13];
        }

    }

    /**
     * Table read by getN1To; N1_To1 and N1_To2 use the same grid layout with their own values.
     */
    static class N1_To extends ModeData {
        /**
         * Must keep 17 rows of 13 entries, or getTkofData indexes past the end.
         */
        static final int[][] DATA =
                {{901, 913, 924, 934, 942, 951, 958, 967, 975, 981, 987, 992, 998},
                        {921, 933, 944, 954, 963, 971, 979, 988, 995, 1002, 1008, 1013, 1019},
                        {940, 952, 964, 974, 983, 991, 999, 1008, 1016, 1022, 1029, 1034, 1039},
                        {959, 971, 983, 993, 1002, 1010, 1018, 1027, 1035, 1042, 1049, 1054, 1060},
                        {983, 990, 1002, 1012, 1021, 1029, 1037, 1047, 1055, 1061, 1068, 1073, 1079},
                        {995, 1008, 1021, 1031, 1040, 1048, 1056, 1066, 1073, 1080, 1087, 1093, 1099},
                        {1004, 1017, 1030, 1040, 1049, 1057, 1065, 1075, 1083, 1090, 1097, 1102, 1109},
                        {1013, 1026, 1039, 1049, 1058, 1067, 1075, 1084, 1092, 1100, 1107, 1112, 1118},
                        {1021, 1035, 1048, 1058, 1067, 1076, 1084, 1093, 1102, 1109, 1113, 1113, 1112},
                        {1030, 1044, 1057, 1067, 1076, 1085, 1093, 1103, 1104, 1106, 1107, 1104, 1101},
                        {1034, 1052, 1065, 1076, 1085, 1094, 1095, 1097, 1098, 1099, 1098, 1094, 1091},
                        {1047, 1061, 1074, 1085, 1086, 1086, 1086, 1089, 1090, 1090, 1088, 1084, 1079},
                        {1056, 1067, 1074, 1077, 1078, 1078, 1077, 1080, 1081, 1080, 1073, 1064, 1058},
                        {1053, 1060, 1067, 1070, 1070, 1070, 1069, 1070, 1066, 1058, 1056, 1055, 1056},
                        {1047, 1054, 1061, 1063, 1063, 1058, 1053, 1052, 1054, 1053, 1053, 1052, 1053},
                        {1041, 1048, 1052, 1049, 1044, 1044, 1046, 1050, 1051, 1051, 1050, 1049, 1050},
                        {1033, 1036, 1036, 1039, 1041, 1042, 1043, 1048, 1048, 1048, 1047, 1047, 1047},
                };

        /**
         * Assigns the shared static array to the inherited field.
         */
        N1_To() {
            data = DATA;
        }
    }

    /**
     * Table read by getN1To1, same layout as N1_To.
     */
    static class N1_To1 extends ModeData {
        static final int[][] DATA =
                {{886, 896, 907, 915, 923, 930, 937, 944, 951, 956, 960, 964, 968},
                        {905, 916, 926, 935, 943, 950, 957, 965, 973, 976, 981, 984, 989},
                        {924, 935, 946, 954, 962, 970, 976, 984, 991, 996, 1001, 1004, 1009},
                        {941, 954, 965, 973, 981, 989, 996, 1003, 1010, 1015, 1020, 1024, 1029},
                        {960, 972, 983, 992, 1000, 1007, 1014, 1022, 1028, 1034, 1039, 1043, 1048},
                        {978, 990, 1001, 1010, 1018, 1026, 1033, 1041, 1047, 1053, 1058, 1062, 1067},
                        {987, 999, 1010, 1019, 1027, 1035, 1042, 1050, 1056, 1062, 1067, 1072, 1076},
                        {995, 1009, 1019, 1028, 1036, 1044, 1051, 1059, 1066, 1071, 1077, 1081, 1086},
                        {1004, 1016, 1028, 1037, 1045, 1053, 1060, 1068, 1075, 1080, 1084, 1084, 1083},
                        {1012, 1025, 1037, 1046, 1054, 1062, 1069, 1077, 1078, 1080, 1080, 1078, 1076},
                        {1021, 1033, 1045, 1055, 1063, 1071, 1072, 1073, 1074, 1075, 1074, 1071, 1068},
                        {1029, 1042, 1054, 1063, 1065, 1065, 1065, 1068, 1068, 1068, 1067, 1063, 1058},
                        {1038, 1048, 1054, 1057, 1058, 1058, 1058, 1061, 1061, 1060, 1054, 1046, 1040},
                        {1035, 1042, 1049, 1051, 1052, 1051, 1050, 1051, 1047, 1040, 1038, 1038, 1038},
                        {1030, 1037, 1043, 1045, 1045, 1040, 1035, 1035, 1036, 1036, 1035, 1035, 1036},
                        {1024, 1031, 1034, 1032, 1027, 1027, 1029, 1033, 1034, 1033, 1033, 1032, 1032},
                        {1017, 1018, 1019, 1022, 1024, 1025, 1027, 1030, 1032, 1032, 1032, 1032, 1032},
                };

        N1_To1() {
            data = DATA;
        }
    }

    /**
     * Table read by getN1To2, same layout as N1_To.
     */
    static class N1_To2 extends ModeData {
        static final int[][] DATA =
                {{855, 865, 874, 881, 888, 894, 899, 906, 911, 914, 918, 921, 924},
                        {870, 883, 893, 900, 907, 913, 919, 925, 930, 934, 937, 940, 944},
                        {891, 902, 911, 914, 925, 932, 937, 944, 949, 953, 957, 959, 963},
                        {909, 920, 929, 937, 944, 950, 956, 962, 967, 971, 975, 978, 982},
                        {927, 932, 947, 955, 962, 968, 974, 980, 985, 990, 993, 996, 1000},
                        {944, 955, 965, 972, 979, 986, 992, 998, 1003, 1007, 1011, 1015, 1018},
                        {952, 963, 973, 981, 988, 994, 1000, 1007, 1012, 1016, 1021, 1024, 1027},
                        {961, 972, 982, 990, 997, 1003, 1009, 1016, 1021, 1025, 1030, 1033, 1036},
                        {969, 980, 990, 998, 1005, 1012, 1018, 1024, 1030, 1034, 1037, 1037, 1037},
                        {977, 988, 999, 1007, 1014, 1020, 1026, 1033, 1034, 1035, 1036, 1034, 1032},
                        {985, 997, 1007, 1015, 1022, 1029, 1030, 1031, 1032, 1033, 1032, 1029, 1027},
                        {993, 1005, 1015, 1023, 1025, 1025, 1025, 1027, 1030, 1028, 1027, 1024, 1020},
                        {1001, 1011, 1016, 1019, 1019, 1020, 1020, 1022, 1023, 1022, 1016, 1009, 1004},
                        {1000, 1006, 1012, 1014, 1015, 1014, 1013, 1014, 1011, 1005, 1002, 1002, 1003},
                        {995, 1001, 1007, 1009, 1009, 1004, 1000, 1000, 1001, 1001, 1000, 1000, 1001},
                        {990, 996, 1000, 997, 993, 993, 994, 998, 999, 999, 998, 998, 998},
                        {983, 985, 986, 988, 990, 991, 992, 996, 997, 997, 997, 997, 997},
                };

        N1_To2() {
            data = DATA;
        }
    }


    /**
     * One instance per rating table, passed to getTkofData by getN1To, getN1To1 and getN1To2.
     */
    N1_To n1_To = new N1_To();
    N1_To1 n1_To1 = new N1_To1();
    N1_To2 n1_To2 = new N1_To2();


    // looks up the takeoff N1 in a mode table, interpolated by pressure altitude and OAT
    private int getTkofData(int prAlt, int oat, ModeData md) {  // Pr alt -2000 ft to 10000 ft, OAT -50°C to 55°C.
        // The column pair and fraction along pressure altitude are found first, then the row pair
        // and fraction along OAT, then the four cells are blended bilinearly and rounded to int.
        int pIdx1, pIdx2;
        float pFrac;
        float oFrac;
        // Negative altitudes use floor, so -1500 ft gives indices -2 and -1 with pFrac 0.5, which
        // become columns 0 and 1 after the +2 shift. Clamping at -2000 keeps the lowest index at
        // column 0.
        if (prAlt < 0) {
            if (prAlt < -2000) prAlt = -2000;
            pIdx1 = (int) Math.floor(prAlt / 1000f);
            pIdx2 = pIdx1 + 1;
        } else {
            // At 10000 ft both indices are 10 and pFrac is 0, so the top column is used alone and
            // no index reaches 13.
            if (prAlt > 10000) prAlt = 10000;
            pIdx1 = prAlt / 1000;
            pIdx2 = (pIdx1 < 10) ? pIdx1 + 1 : 10;
        }
        // Example: prAlt 500 gives pIdx1 0, pIdx2 1 and pFrac 0.5, which become columns 2 and 3
        // after the shift.
        pFrac = (prAlt - pIdx1 * 1000f) / 1000f;
        pIdx1 += 2;  // column 0 is -2000 ft
        pIdx2 += 2;

        int oIdx1;
        int oIdx2;
        // Below zero the rows are 10 °C apart. oat -5 gives floor(-0.5) = -1, oIdx2 0 and oFrac
        // 0.5, which become rows 4 (-10 °C) and 5 (0 °C). oat -50 lands on rows 0 and 1 with oFrac
        // 0.
        if (oat < 0) {
            if (oat < -50) oat = -50;
            oIdx1 = (int) Math.floor(oat / 10f);
            oIdx2 = oIdx1 + 1;
            oFrac = (oat - oIdx1 * 10f) / 10f;

        } else {
            // From 0 °C the rows are 5 °C apart. 55 °C gives index 11 for both bounds with oFrac
            // 0, which is row 16 with no overrun. oat 53 gives rows 15 and 16 with oFrac 0.6.
            if (oat > 55) oat = 55;
            oIdx1 = oat / 5;
            oIdx2 = (oIdx1 < 11) ? oIdx1 + 1 : 11;
            oFrac = (oat - oIdx1 * 5f) / 5f;
        }
        oIdx1 += 5;  // row 0 is -50°C
        oIdx2 += 5;

        // Worked example with N1_To at 500 ft and 20 °C uses rows 9 and 10 and columns 2 and 3. rA
        // = 1057 + (1067 - 1057) * 0.5 = 1062, rB = 1070.5, oFrac is 0, so the result is 1062.
        final int thr1A = md.data[oIdx1][pIdx1];
        final int thr2A = md.data[oIdx1][pIdx2];
        final int thr1B = md.data[oIdx2][pIdx1];
        final int thr2B = md.data[oIdx2][pIdx2];

        final float rA = thr1A + (thr2A - thr1A) * pFrac;
        final float rB = thr1B + (thr2B - thr1B) * pFrac;

        // Adding 0.5 before the cast rounds half up for the positive table values.
        return (int) (rA + (rB - rA) * oFrac + 0.5f);
    }


    /**
     * Takeoff N1 limit reference.
     */
    int getN1To(int prAlt, float oat) {
        // OAT is rounded to whole degrees because the lookup takes an int. The table value then
        // gets Option.cf6ThrLimAdd added and BleedAir.cf6N1TkofRefSub subtracted, as in getN1To1
        // and getN1To2.
        return getTkofData(prAlt, Math.round(oat), n1_To) + Option.cf6ThrLimAdd - BleedAir.cf6N1TkofRefSub;
    }

    /**
     * Takeoff N1 limit reference, TO 1 table.
     */
    int getN1To1(int prAlt, float oat) {
        return getTkofData(prAlt, Math.round(oat), n1_To1) + Option.cf6ThrLimAdd - BleedAir.cf6N1TkofRefSub;
    }

    /**
     * Takeoff N1 limit reference, TO 2 table.
     */
    int getN1To2(int prAlt, float oat) {
        return getTkofData(prAlt, Math.round(oat), n1_To2) + Option.cf6ThrLimAdd - BleedAir.cf6N1TkofRefSub;
    }

    /**
     * N1 difference between the actual and an assumed temperature.
     */
    int assumedTmpN1Add(float actOat, float assOat) {
        // Two N1 units per degree, rounded. Actual 15 °C with assumed 40 °C gives -50.
        return Math.round((actOat - assOat) * 2f);
    }

    /**
     * Takeoff N1 limit for an assumed temperature.
     */
    int assumedTmpN1(int prAlt, float actOat, float assOat) {
        // yTass = 70°C - (assumed OAT + pressure altitude / 500)
        float yTass = 70f - (assOat + prAlt / 500f);
        // xPalt starts from a base that grows 1.8 per 1000 ft. It then gains a piecewise-linear
        // amount in yTass that is continuous at each break: 10 at yTass 16, 20 at 21, 30 at 38,
        // and a flat 30 beyond.
        float xPalt = 15f + prAlt * 0.0018f;
        // piecewise linear steps
        if (yTass < 16f) {
            // A negative yTass, which occurs when assumed OAT plus the altitude term exceeds 70,
            // makes this term negative.
            xPalt += yTass * .625f;
        } else if (yTass < 21f) {
            xPalt += 10f + (yTass - 16f) * 2f;
        } else if (yTass < 38f) {
            // 0.5882353 is 10/17, spreading 10 units over the 17 degrees from 21 to 38.
            xPalt += 20f + (yTass - 21f) * .5882353f;
        } else xPalt += 30f;

        // Example at sea level, actual 15 °C, assumed 40 °C: yTass is 30, xPalt is 15 + 20 + 9 *
        // 0.5882353 ≈ 40.29, and the result is round(874 + 24 + 120.88) = 1019 before the option
        // and bleed adjustments.
        return Math.round(874f + actOat * 1.6f + xPalt * 3f) + Option.cf6ThrLimAdd - BleedAir.cf6N1TkofRefSub;
    }

    // climb N1 limit for a given pressure altitude, TAT and IAS
    int getN1Clb(int prAlt, float tat, float ias) {
        // The base value is a linear blend in TAT between anchor N1s at -60, -10, 20 and 50 °C.
        // Each anchor is flat across a 1000-ft band and falls off linearly with altitude on either
        // side of it.
        float f;
        // Below -10 °C the weight (-60 - tat) / -50 runs from 1 at -10 °C to 0 at -60 °C. It is
        // clamped to 0 when colder, so the -60 anchor holds below -60 °C. Example: at 40000 ft
        // that anchor is 962 - 3000 * 0.00025 = 961.25, and at 30000 ft it is 962 - 6000 * 0.00324
        // = 942.56.
        if (tat < -10f) {
            float m60tatN1 = 962f;
            if (prAlt > 37000) m60tatN1 -= (prAlt - 37000) * 0.00025f;
            else if (prAlt < 36000) m60tatN1 -= (36000 - prAlt) * 0.00324f;
            float m10tatN1 = 1056f;
            if (prAlt > 35000) m10tatN1 -= (prAlt - 35000) * 0.0011f;
            else if (prAlt < 34000) m10tatN1 -= (34000 - prAlt) * 0.003548f;
            f = m60tatN1 + (m10tatN1 - m60tatN1) * ((tat < -60f) ? (0f) : ((-60f - tat) / -50f));
        } else if (tat < 20f) {
            float p20tatN1 = 1043;
            if (prAlt > 14000) p20tatN1 -= (prAlt - 14000) * 0.00154f;
            else if (prAlt < 13000) p20tatN1 -= (13000 - prAlt) * 0.0046f;
            float m10tatN1 = 1056;
            if (prAlt > 35000) m10tatN1 -= (prAlt - 35000) * 0.0011f;
            else if (prAlt < 34000) m10tatN1 -= (34000 - prAlt) * 0.003548f;
            f = p20tatN1 + (m10tatN1 - p20tatN1) * (20f - tat) / 30f;
        } else {
            float p20tatN1 = 1043;
            if (prAlt > 14000) p20tatN1 -= (prAlt - 14000) * 0.00154f;
            else if (prAlt < 13000) p20tatN1 -= (13000 - prAlt) * 0.0046f;
            float p50tatN1 = 1015;
            if (prAlt > 10000) p50tatN1 -= (prAlt - 10000) * 0.0022f;
            else if (prAlt < 9000) p50tatN1 -= (9000 - prAlt) * 0.0023f;
            f = p20tatN1 + (p50tatN1 - p20tatN1) * (tat - 20f) / 30f;
        }
        // The low-speed adjustment is 10 below 250 kt and (330 - ias) / 8 from 250 to 330 kt,
        // which also equals 10 at 250 kt. It is subtracted below 3000 ft, fading to zero at 3000
        // ft. It is added from 3000 to 30000 ft, reaching full size at 10000 ft and fading to zero
        // at 30000 ft.
        if (ias < 330f) {
            if (prAlt < 3000)
                f -= ((ias < 250f) ? 10f : ((330f - ias) / 8f)) * (3000 - prAlt) / 3000f;
            else if (prAlt < 10000) f += ((ias < 250f) ? 10f : ((330f - ias) / 8f)) * (prAlt - 3000) / 7000f;
            else if (prAlt < 30000) f += ((ias < 250f) ? 10f : ((330f - ias) / 8f)) * (30000 - prAlt) / 20000f;
        }
        // Anti-ice reduction: at 35000 ft ai = 5 + 35000 / 7000 = 10, and at 36900 ft ai = 10 +
        // 900 / 900 = 11. Nacelle and wing anti-ice together double it.
        if (BleedAir.anyNaiOn || BleedAir.wai.open) {
            float ai = (prAlt < 36000) ? (prAlt / 7000f + 5f) : ((prAlt - 36000) / 900f + 10f);
            if (BleedAir.anyNaiOn && BleedAir.wai.open) ai *= 2f;
            f -= ai;
        }
        // The fraction is truncated, not rounded, before the option offset is added. Unlike the
        // takeoff methods, no bleed reference subtraction is applied here.
        return ((int) f) + Option.cf6ThrLimAdd;
    }

    int getIndexOfGrossWeight(float grWeightKg) {
        // Rows start at 190000 kg in 10000 kg steps. 255000 kg gives 25.5 - 19 = 6.5, truncated to
        // row 6. Weights of 390000 kg and above clamp to row 19, and weights below 190000 kg clamp
        // to row 0.
        int i = (int) (grWeightKg / 10000f - 19f);
        if (i < 0) return 0;
        if (i > 19) return 19;
        return i;
    }

    int getIndexOfPressureAlt(float pressureAlt) {
        // Returns the PRALT_OF column at or below the altitude. From 23000 ft the columns are 2000
        // ft apart, so 24500 ft gives 4 + 1500 / 2000 = 4 (23000 ft) and 40999 ft gives 12 (39000
        // ft).
        if (pressureAlt < 10000f) return 0;
        if (pressureAlt < 15000f) return 1;
        if (pressureAlt < 20000f) return 2;
        if (pressureAlt < 23000f) return 3;
        if (pressureAlt >= 41000f) return 13;
        return 4 + ((int) pressureAlt - 23000) / 2000;
    }

    /**
     * Maps an N1 to TAS for one table cell along a piecewise-linear curve. It runs from minTas at
     * idle to 93 at the knee, from 93 to TASLO at N1LO, from TASLO to TASHI at N1HI, and above
     * that along a line aimed at TAS 700 at N1 1160.
     */
    float getTasEdge(int leftIdx, int rightIdx, float dekaN1, float minTas, float isaOatDevN1sub) {
        if (dekaN1 <= idleMinN1) return minTas;
        dekaN1 -= isaOatDevN1sub;
        float tasLo, tasHi, n1Lo, n1Hi;

        tasLo = TASLO[leftIdx][rightIdx];
        tasHi = TASHI[leftIdx][rightIdx];
        n1Lo = N1LO[leftIdx][rightIdx];
        n1Hi = N1HI[leftIdx][rightIdx];
        // Because subLeg contains n1Lo, n1Knee works out to idleMinN1 - isaOatDevN1sub, and subLeg
        // is the span from the knee to N1LO.
        final float subLeg = n1Lo - idleMinN1 + isaOatDevN1sub;
        final float n1Knee = n1Lo - subLeg;
        if (dekaN1 < n1Knee)    // between n1Idle and n1Knee
            return minTas + (((dekaN1 - idleMinN1) / (n1Knee - idleMinN1)) * (93f - minTas));
        else if (dekaN1 < n1Lo)    // between n1Knee and n1Lo
            return 93f + ((dekaN1) - n1Knee) / subLeg * (tasLo - 93f);
        else if (dekaN1 < n1Hi)    // between n1Lo and n1Hi
            return tasLo + ((dekaN1) - n1Lo) / (n1Hi - n1Lo) * (tasHi - tasLo);
        else // at or above n1Hi
            return tasHi + ((dekaN1) - n1Hi) / (1160f-n1Hi) * (700f - tasHi);
    }


    float getTasByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet,
                                float dekaN1, float minTas,
                                float isaOatDevN1sub) {

        // TAS is computed at the two bracketing pressure-altitude columns of one weight row and
        // blended by the altitude fraction. Column 13 (41000 ft and above) has no next column, so
        // its edge value is used alone.
        float startTas = getTasEdge(startLeftIdx, startRightIdx, dekaN1, minTas, isaOatDevN1sub);
        if (startRightIdx < 13) {
            final int nextIndex = startRightIdx + 1;
            float endTas = getTasEdge(startLeftIdx, nextIndex, dekaN1, minTas, isaOatDevN1sub);
            float floor = PRALT_OF[startRightIdx];
            // Column 0 has floor 0 ft, so a negative altitude gives a negative factor that
            // extrapolates from the 0 and 10000 ft columns.
            final float factor = (prAltFeet - floor) / (PRALT_OF[nextIndex] - floor);
            return startTas + ((endTas - startTas) * factor);
        } else return startTas;
    }

    // TAS for a given N1, interpolated by gross weight and pressure altitude
    float getTas(float grWeightKg, float prAltFeet, float dekaN1, float minTas, float isaOatDevN1sub) {
        // the ISA deviation correction is not applied
        isaOatDevN1sub=0f;
        // The altitude blend is repeated across weight: the two rows are blended by the fraction
        // of the 10000 kg step. For example, 255000 kg uses rows 6 and 7 with factor 0.5. Row 19
        // has no successor and is used alone.
        final int startLeftIdx = getIndexOfGrossWeight(grWeightKg);
        final int startRightIdx = getIndexOfPressureAlt(prAltFeet);

        float tasA = getTasByInterpolPrAlt(startLeftIdx, startRightIdx, prAltFeet, dekaN1, minTas, isaOatDevN1sub);
        if (startLeftIdx < 19) {
            final float tasB = getTasByInterpolPrAlt(startLeftIdx + 1, startRightIdx, prAltFeet, dekaN1, minTas, isaOatDevN1sub);
            // Below 190000 kg the row clamps to 0, but floor stays at 190000, so the factor turns
            // negative and extrapolates.
            final float floor = (startLeftIdx + 19f) * 10000f;
            final float factor = (grWeightKg - floor) / 10000f;
            tasA += ((tasB - tasA) * factor);
        }
        return tasA;
    }

    /**
     * Inverse of getTasEdge for one cell. TAS of 93 or less returns a fixed 400. From 93 to TASLO,
     * N1 runs from idleMinN1 to N1LO, then from N1LO to N1HI, and above TASHI it extrapolates
     * toward 1160 at TAS 700.
     */
    private float getN1Edge(int leftIdx, int rightIdx, float nTas) {
        if (nTas <= 93f) return 400f;
        float tasLo, tasHi, n1Lo, n1Hi;
        tasLo = TASLO[leftIdx][rightIdx];
        tasHi = TASHI[leftIdx][rightIdx];
        n1Lo = N1LO[leftIdx][rightIdx];
        n1Hi = N1HI[leftIdx][rightIdx];
        // The tasHi <= tasLo test keeps the middle segment from dividing by a zero or negative
        // span. In the tables shown, TASHI is above TASLO in every cell.
        if ((nTas < tasLo) || (tasHi <= tasLo))    // between idleMinN1 and n1Lo
            return idleMinN1 + ((nTas - 93f) / (tasLo - 93f) * (n1Lo - idleMinN1));
        else if (nTas < tasHi)    // between tasLo and tasHi
            return n1Lo + ((nTas - tasLo) / (tasHi - tasLo) * (n1Hi - n1Lo));
        else // at or above tasHi
            return n1Hi + ((nTas - tasHi) / (700f-tasHi) * (1160f - n1Hi));
    }


    /**
     * Same altitude blend as getTasByInterpolPrAlt, applied to N1.
     */
    private float getN1ByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet, float nTas) {
        float startN1 = getN1Edge(startLeftIdx, startRightIdx, nTas);
        if (startRightIdx < 13) {
            final int nextIndex = startRightIdx + 1;
            float endN1 = getN1Edge(startLeftIdx, nextIndex, nTas);
            float floor = PRALT_OF[startRightIdx];
            float factor = (prAltFeet - floor) / (PRALT_OF[nextIndex] - floor);
            return startN1 + ((endN1 - startN1) * factor);
        } else	return startN1;
    }

    // N1 needed for a given TAS, interpolated by gross weight and pressure altitude
    float getN1ForFmc(float grWeightKg, float prAltFt, float nTas) {
        // Same weight blend as getTas, but the ISA deviation is not zeroed. Afterwards it adds 2
        // N1 units per degree of deviation, so ISA +10 adds 20.
        final int ixL = getIndexOfGrossWeight(grWeightKg);
        final int ixR = getIndexOfPressureAlt(prAltFt);

        float n1L = getN1ByInterpolPrAlt(ixL, ixR, prAltFt, nTas);
        if (ixL < 19) {
            final float n1H = getN1ByInterpolPrAlt(ixL + 1, ixR, prAltFt, nTas);
            final float floor = (ixL + 19f) * 10000f;
            final float factor = (grWeightKg - floor) / 10000f;
            n1L += ((n1H - n1L) * factor);
        }
        // ISA deviation correction
        n1L += Aerodynamics.isaOatDev * 2f;
        return n1L;
    }

    /**
     * Fuel flow as a function of TAS for one cell. It is minimumFf at or below minimumTas, linear
     * up to FFLO at TASLO, then up to FFHI at TASHI, then extrapolates toward 5300 at TAS 715.
     * runDelta sets both minimum values.
     */
    float getFuelFlowEdgePwRr(int leftIdx, int rightIdx, float tas) {
        if (tas <= minimumTas) return minimumFf;
        final float ffLo = FFLO[leftIdx][rightIdx];
        final float ffHi = FFHI[leftIdx][rightIdx];
        final float tasLo = TASLO[leftIdx][rightIdx];
        final float tasHi = TASHI[leftIdx][rightIdx];
        // tasKnee works out to minimumTas, so the first segment starts exactly where the early
        // return stops.
        final float subLeg = tasLo - minimumTas;
        final float tasKnee = tasLo - subLeg;
        if (tas < tasLo)    // between minimumFf and ffLo
            return minimumFf + ((tas - tasKnee) / subLeg * (ffLo - minimumFf));
        else if (tas < tasHi)    // between tasLo and tasHi
            return ffLo + ((tas - tasLo) / (tasHi - tasLo) * (ffHi - ffLo));
        else // at or above tasHi
            return ffHi + ((tas - tasHi) / (715f - tasHi) * (5300f - ffHi));
    }


    /**
     * Altitude blend of the TAS-based fuel flow, using the same scheme as the N1 and TAS lookups.
     */
    float getFuelFlowByInterpolPrAltPwRr(int startLeftIdx, int startRightIdx, float prAltFeet, float tas) {
        float startFf = getFuelFlowEdgePwRr(startLeftIdx, startRightIdx, tas);
        if (startRightIdx < 13) {
            final int nextIndex = startRightIdx + 1;
            float endFf = getFuelFlowEdgePwRr(startLeftIdx, nextIndex, tas);
            float floor = PRALT_OF[startRightIdx];
            float factor = (prAltFeet - floor) / (PRALT_OF[nextIndex] - floor);
            return startFf + ((endFf - startFf) * factor);
        } else		return startFf;
    }

    /**
     * Weight and altitude blend of the TAS-based fuel flow, with no low-altitude extra.
     */
    float getUniversalFuelFlow(float grWeightKg, float prAltFeet, float tas) {
        final int ixL = getIndexOfGrossWeight(grWeightKg);
        final int ixR = getIndexOfPressureAlt(prAltFeet);

        float ffA = getFuelFlowByInterpolPrAltPwRr(ixL, ixR, prAltFeet, tas);
        if (ixL < 19) {
            final float ffB = getFuelFlowByInterpolPrAltPwRr(ixL + 1, ixR, prAltFeet, tas);
            final float flOr = (ixL + 19f) * 10000f;
            final float factor = (grWeightKg - flOr) / 10000f;
            ffA += ((ffB - ffA) * factor);
        }
        return ffA;
    }

    /**
     * Same blend as the three-argument overload, plus a term for high speed at low altitude scaled
     * by typeFac.
     */
    float getUniversalFuelFlow(float grWeightKg, float prAltFeet, float tas, float typeFac) {
        final int ixL = getIndexOfGrossWeight(grWeightKg);
        final int ixR = getIndexOfPressureAlt(prAltFeet);

        float ffA = getFuelFlowByInterpolPrAltPwRr(ixL, ixR, prAltFeet, tas);
        if (ixL < 19) {
            final float ffB = getFuelFlowByInterpolPrAltPwRr(ixL + 1, ixR, prAltFeet, tas);
            final float flOr = (ixL + 19f) * 10000f;
            final float factor = (grWeightKg - flOr) / 10000f;
            ffA += ((ffB - ffA) * factor);
        }
        // Example: TAS 450 at 10000 ft with typeFac 14 adds 50 * 10000 * 0.00005 * 14 = 350.
        if (tas > 400f && prAltFeet < 20000f)
            ffA += (tas - 400f) * (20000f - prAltFeet) * 0.00005f * typeFac;
        return ffA;
    }

    /**
     * N1-based counterpart of getFuelFlowEdgePwRr. It is minimumFf at or below idle, linear up to
     * FFLO at N1LO, then up to FFHI at N1HI, then rises toward 5300 at N1 1160. n1Knee equals
     * idleMinN1, so the first branch spans idle to N1LO.
     */
    float getFuelFlowEdge(int leftIdx, int rightIdx, float dekaN1) {
        if (dekaN1 <= idleMinN1) return minimumFf;
        final float ffLo = FFLO[leftIdx][rightIdx];
        final float ffHi = FFHI[leftIdx][rightIdx];
        final float n1Lo = N1LO[leftIdx][rightIdx];
        final float n1Hi = N1HI[leftIdx][rightIdx];

        final float subLeg = n1Lo - idleMinN1;
        final float n1Knee = n1Lo - subLeg;

        if (dekaN1 < n1Lo) {    // between n1Knee and n1Lo
            return minimumFf + (((dekaN1 - n1Knee) / subLeg) * (ffLo - minimumFf));
        } else if (dekaN1 < n1Hi) {    // between n1Lo and n1Hi
            return ffLo + (((dekaN1 - n1Lo) / (n1Hi - n1Lo)) * (ffHi - ffLo));
        } else {
            return ffHi + (((dekaN1 - n1Hi) / (1160f - n1Hi)) * (5300f - ffHi));
        }
    }


    /**
     * Altitude blend for the N1-based fuel flow.
     */
    float getFuelFlowByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet, float dekaN1) {
        float startFf = getFuelFlowEdge(startLeftIdx, startRightIdx, dekaN1);
        if (startRightIdx < 13) {
            final int nextIndex = startRightIdx + 1;
            float endFf = getFuelFlowEdge(startLeftIdx, nextIndex, dekaN1);
            float floor = PRALT_OF[startRightIdx];
            float factor = (prAltFeet - floor) / (PRALT_OF[nextIndex] - floor);
            return startFf + ((endFf - startFf) * factor);
        } else	return startFf;
    }

    /**
     * Weight blend, then a floor of 500, then a high-N1 extra; runFuelFlow calls this with the
     * engine's N1, or with the EEC command under FOD.
     */
    float getFuelFlow(float grWeightKg, float prAltFeet, float dekaN1) {
        final int ixL = getIndexOfGrossWeight(grWeightKg);
        final int ixR = getIndexOfPressureAlt(prAltFeet);

        float ffA = getFuelFlowByInterpolPrAlt(ixL, ixR, prAltFeet, dekaN1);
        if (ixL < 19) {
            final float ffB = getFuelFlowByInterpolPrAlt(ixL + 1, ixR, prAltFeet, dekaN1);
            final float flOr = (ixL + 19f) * 10000f;
            final float factor = (grWeightKg - flOr) / 10000f;
            ffA += ((ffB - ffA) * factor);
        }
        // The floor is applied before the extra, so the extra always adds to at least 500.
        // Example: N1 1000 at sea level adds 200 * 20000 * 0.00005 * 14 = 2800.
        if (ffA < 500f) ffA = 500f;
        // extra fuel flow at high N1 below 20000 ft
        if (dekaN1 > 800f && prAltFeet < 20000f)
            ffA += (dekaN1 - 800f) * (20000f - prAltFeet) * 0.00005f * 14f;
        return ffA;
    }

    /**
     * EPR indication derived from the thrust lever N1.
     */
    float getTlaEpr(float tlaN1) {
        // A line from idle to N1 1175. At idleMinN1 the bracket is 0 and EPR is 100 -
        // eprDropAmount. At 1175 the bracket is 1, and because eprDropFactor is 1 + eprDropAmount
        // / 65, EPR is 165 whatever the drop. Example with drop 25: idle gives 75 and 1175 gives
        // 165.
        return 100f - eprDropAmount + eprDropFactor * 65f * (1f - ((1175f - tlaN1) / (1175f - idleMinN1)));
    }


    /**
     * Restores engine start state from the engines-init slot, then sets each engine's oil pressure
     * from its restored N2: 5 below N2 100, 90 otherwise.
     */
    void situLoadInit() {
        // The isUpdated result is discarded; readGlobEnginesInit runs regardless.
        Glob.qs[Glob.qsEnginesInit].isUpdated();
        readGlobEnginesInit();
        eng1.oilPress = (eng1.n2 < 100f) ? 5f : 90f;
        eng2.oilPress = (eng2.n2 < 100f) ? 5f : 90f;
        eng3.oilPress = (eng3.n2 < 100f) ? 5f : 90f;
        eng4.oilPress = (eng4.n2 < 100f) ? 5f : 90f;
    }


    /**
     * Parses the semicolon-separated record built by updateSituStartVars. The order is four N1,
     * four N2, one field of four light characters, then four values each of EGT, nStartAdd, oil
     * temperature, oil quantity and oil-quantity timer, engines 1 to 4.
     */
    void readGlobEnginesInit() {
        String s = Glob.qs[Glob.qsEnginesInit].transfer(null, 'r', 0).toString();
        try {
            // Removing a trailing ';' lets the last field be read to the end of the string.
            if (s.endsWith(";")) s = s.substring(0, s.length() - 1);
            int last, next = s.indexOf(';');
            // Integer.parseInt needs whole-number text, which the writer produces with Math.round.
            // Text such as a decimal point throws NumberFormatException.
            eng1.n1 = Integer.parseInt(s.substring(0, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.n1 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.n1 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.n1 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng1.n2 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.n2 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.n2 = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.n2 = Integer.parseInt(s.substring(last, next));
            // next points at the ';' after the eighth number, so each pre-increment reads the next
            // character. The four light flags sit together with no separators.
            eng1.setLightOnByChar(s.charAt(++next));
            eng2.setLightOnByChar(s.charAt(++next));
            eng3.setLightOnByChar(s.charAt(++next));
            eng4.setLightOnByChar(s.charAt(++next));
            // next is on the fourth flag character, so adding 2 steps over it and the separator
            // that follows.
            last = next + 2; // skips the ';'
            next = s.indexOf(';', last);
            eng1.egt = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.egt = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.egt = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.egt = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng1.nStartAdd = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.nStartAdd = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.nStartAdd = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.nStartAdd = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng1.oilTemp = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.oilTemp = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.oilTemp = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.oilTemp = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng1.accessory.oilQty = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.accessory.oilQty = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.accessory.oilQty = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng4.accessory.oilQty = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng1.accessory.oilQtyDiffTimer = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng2.accessory.oilQtyDiffTimer = Integer.parseInt(s.substring(last, next));
            last = next + 1;
            next = s.indexOf(';', last);
            eng3.accessory.oilQtyDiffTimer = Integer.parseInt(s.substring(last, next));
            // The final field has no trailing separator after the strip above, so it is read from
            // the last ';' to the end.
            eng4.accessory.oilQtyDiffTimer = Integer.parseInt(s.substring(next + 1));

            // This value differs from any ignitedN1 by more than 0.2, so runN1 returns true and
            // runDelta recomputes thrust.
            eng1.ignitedN1Ex = -999f;  // forces an update on the next run
            eng2.ignitedN1Ex = -999f;
            eng3.ignitedN1Ex = -999f;
            eng4.ignitedN1Ex = -999f;
            EngineBasics.copyDataForModelChange(this);
        } catch (NumberFormatException nex) {
            // Fields assigned before the failure keep their parsed values, and a default record is
            // written back to the slot. A missing field triggers the same path, as the
            // StringIndexOutOfBoundsException thrown by substring when indexOf returns -1, or by
            // charAt.
            nex.printStackTrace();
            Glob.qs[Glob.qsEnginesInit].transfer("500;500;500;500;500;500;500;500;" +
                    "LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0", 'w', 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Glob.qs[Glob.qsEnginesInit].transfer("500;500;500;500;500;500;500;500;" +
                    "LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0", 'w', 1);
        }
        // These two calls run whether or not parsing succeeded.
        EngineAir.processGlobPrsov(false);
        EngineAccessories.getGlobIgnStatus();
    }

    /**
     * Serializes, with rounded values, the same fields in the same order that readGlobEnginesInit
     * parses, and writes them to the engines-init slot.
     */
    void updateSituStartVars() {
        // Synchronizing on the shared builder keeps callers from interleaving appends while it is
        // cleared and refilled.
        synchronized (sbAllEngN1) {
            sbAllEngN1.delete(0, sbAllEngN1.length());
            sbAllEngN1.append(Math.round(eng1.n1)).append(';')
                    .append(Math.round(eng2.n1)).append(';')
                    .append(Math.round(eng3.n1)).append(';').append(Math.round(eng4.n1)).append(';')
                    .append(Math.round(eng1.n2)).append(';')
                    .append(Math.round(eng2.n2)).append(';')
                    .append(Math.round(eng3.n2)).append(';').append(Math.round(eng4.n2)).append(';')
                    .append(eng1.getLightOnChar()).append(eng2.getLightOnChar())
                    .append(eng3.getLightOnChar()).append(eng4.getLightOnChar()).append(';')
                    .append(Math.round(eng1.egt)).append(';').append(Math.round(eng2.egt)).append(';')
                    .append(Math.round(eng3.egt)).append(';').append(Math.round(eng4.egt)).append(';')
                    .append(Math.round(eng1.nStartAdd)).append(';').append(Math.round(eng2.nStartAdd)).append(';')
                    .append(Math.round(eng3.nStartAdd)).append(';').append(Math.round(eng4.nStartAdd)).append(';')
                    .append(Math.round(eng1.oilTemp)).append(';').append(Math.round(eng2.oilTemp)).append(';')
                    .append(Math.round(eng3.oilTemp)).append(';').append(Math.round(eng4.oilTemp)).append(';')
                    .append(Math.round(eng1.accessory.oilQty)).append(';').append(Math.round(eng2.accessory.oilQty)).append(';')
                    .append(Math.round(eng3.accessory.oilQty)).append(';').append(Math.round(eng4.accessory.oilQty)).append(';')
                    .append(Math.round(eng1.accessory.oilQtyDiffTimer)).append(';').append(Math.round(eng2.accessory.oilQtyDiffTimer)).append(';')
                    .append(Math.round(eng3.accessory.oilQtyDiffTimer)).append(';').append(Math.round(eng4.accessory.oilQtyDiffTimer));
            Glob.qs[Glob.qsEnginesInit].transfer(sbAllEngN1.toString(), 'w', 0);
            // The isUpdated result is discarded here. runDelta rereads the slot only when
            // isUpdated returns true.
            Glob.qs[Glob.qsEnginesInit].isUpdated();
        }
    }

    // single CF6 engine
    class Cf6 extends Basics {
        /**
         * Current spool-up increment. runN1 eases it toward the remaining gap and resets it to 0
         * when spooling down or at target.
         */
        float spooling;
        /**
         * Set at the start of each runN2 from the approach or minimum idle N2 computed in
         * runDelta.
         */
        float n2Idle;

        Cf6(int i) {
            super(i);
        }

        /**
         * 13 is also the amber limit that runOilPressAmber sets below N2 600.
         */
        void situLoadInit() {
            oilPress = 90f;
            oilPressAmber = 13f;
        }

        /**
         * Takes over another Basics state, rescaling N1, N2, EGT, oil pressure and oil temperature
         * by fixed factors and copying the rest. Setting ignitedN1Ex to -1 makes the next runN1
         * return true for any non-negative ignitedN1.
         */
        void copyFromPw4000(Basics ba) {
            epr = ba.epr;
            n1 = ba.n1 / 0.95f;
            n2 = ba.n2 / 0.92f;
            utmostMill = ba.utmostMill;
            egt = ba.egt / 0.8f;
            egtStartAdd = ba.egtStartAdd;
            nStartAdd = ba.nStartAdd;
            ignitedN1 = ba.ignitedN1;
            ignitedN1Ex = -1f;
            ignitedEpr = ba.ignitedEpr;
            fuelFlow = ba.fuelFlow;
            oilPress = ba.oilPress / 5.0f;
            oilTemp = (ba.oilTemp - 50.0f) / 0.7f;
            lightOn = ba.lightOn;
            hangingStart = ba.hangingStart;
            // seIdgConnection is set from the rescaled N2 with the same 553 threshold that runN2
            // uses.
            accessory.seIdgConnection.switching((n2 < 553f) ? 0 : 1);
            whinePitch = ba.whinePitch;
            whinePitchC = ba.whinePitchC;
        }

        /**
         * Same takeover from another Basics, here reading its n3 as N2 with a 0.9 scale and
         * copying the other values unscaled.
         */
        void copyFromRb211(Basics ba) {
            epr = ba.epr;
            n1 = ba.n1;
            n2 = ba.n3 / 0.9f;
            utmostMill = ba.utmostMill;
            egt = ba.egt;
            egtStartAdd = ba.egtStartAdd;
            nStartAdd = ba.nStartAdd;
            ignitedN1 = ba.ignitedN1;
            ignitedN1Ex = -1f;
            ignitedEpr = ba.ignitedEpr;
            fuelFlow = ba.fuelFlow;
            oilPress = ba.oilPress;
            oilTemp = ba.oilTemp;
            lightOn = ba.lightOn;
            hangingStart = ba.hangingStart;
            accessory.seIdgConnection.switching((n2 < 553f) ? 0 : 1);
            whinePitch = ba.whinePitch;
            whinePitchC = ba.whinePitchC;
        }

        /**
         * Spools N1 toward the EEC command. Returns true when the ignited N1 changed noticeably.
         */
        boolean runN1() {
            // Reset every step; only the hung-start branch below sets it again. runEgt and runN2
            // run earlier in runEngine, so they read the previous step's value.
            hangingStart = false;
            float f = n1;
            if (lightOn) {
                // Above N1 400 the start boost is dropped at once; otherwise it decays by 0.0005
                // per deltaAcc. When it reaches zero, the start state is saved unless this is a
                // network client.
                if (nStartAdd > 0f) {
                    if (n1 > 400) nStartAdd = 0f;
                    nStartAdd -= Core.deltaAcc * 0.0005f;
                    if (nStartAdd <= 0f) {
                        nStartAdd = 0f;
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                }

                // command limited by low fuel pressure and icing
                float targ = eec.commandN1;
                // suctionMax is set by runAllegro to 967 + 4 * Mach. iceMax is shared and is set
                // for this engine in runEngine just before this runs.
                if (accessory.engFuelCont.lowFuelPress && targ > suctionMax)
                    targ = suctionMax;
                if (targ > iceMax) targ = iceMax;

                // foreign object damage and stall reduce the reachable N1
                if (accessory.fod > 0) {
                    // FOD level 2 drives the target to 0. Level 1 keeps only 0.5 - 0.07 * n2Soul
                    // of the command above idle, and a stall keeps 0.9 - 0.07 * n2Soul.
                    if (accessory.fod == 2)
                        targ = 0f;
                    else
                        targ = idleMinN1 + (targ - idleMinN1) * (0.5f - n2Soul * 0.07f);
                } else if (accessory.stallEffect > 0f)
                    targ = idleMinN1 + (targ - idleMinN1) * (0.9f - n2Soul * 0.07f);


                // hung start
                if (accessory.hungStart && n1 < idleMinN1 - 30f + n2Soul * 3f + Math.abs(Aerodynamics.oat) % 10f) {
                    // Example with n2Soul 0 and OAT 15: the hang applies while N1 is below idle -
                    // 25, and the target is cut to 0.26 of itself plus 0.01 per unit of fuel flow.
                    hangingStart = true;
                    targ *= (0.25f + (n2Soul + Math.abs(Aerodynamics.oat) % 7f) * 0.01f);
                    targ += fuelFlow * 0.01f;
                }

                // A start boost above 16 adds a flat 24; otherwise it adds a quarter of the boost,
                // e.g. 8 adds 2. So the added amount jumps from about 4 to 24 across 16.
                targ += nStartAdd > 16f ? 24f : nStartAdd / 4f;
                // Below idle, rundown is linear at 0.01 per deltaAcc. Start-up uses an inertia
                // proportional to f / targ, e.g. f 100 toward 250 gives 0.008 per deltaAcc, and
                // never less than 0.007.
                if (f < idleMinN1) {
                    // below idle: start and rundown
                    if (f > targ) {
                        f -= Core.deltaAcc * 0.01f;
                        if (f < targ) f = targ;
                    } else if (f < targ) {
                        float spoolInertia = targ < 1f ? 0.02f : (f / targ) * 0.02f;
                        if (spoolInertia < 0.007f) spoolInertia = 0.007f;
                        f += Core.deltaAcc * spoolInertia;
                        if (f > targ) f = targ;
                    }
                } else if (f < targ - 0.2f) {
                    // spool up
                    float add2 = (targ - f);
                    // add2 is the gap capped at 0.04, and add1 is 0.00005 of the gap. spooling
                    // eases toward add2 and is then capped at add1, so the step stays proportional
                    // to the remaining gap and N1 approaches the target asymptotically.
                    final float add1 = add2 * 0.00005f;
                    if (add2 > 0.04f) add2 = 0.04f;
                    if (spooling < add2) {
                        float deltFac;
                        // The easing speed is 0.00003 when more than 5 above idle. Nearer idle it
                        // shrinks with the margin, with a floor of 0.000012.
                        if (f > idleMinN1 + 5f) deltFac = 0.00003f;
                        else {
                            deltFac = (f - idleMinN1) * 0.00002f * 0.3f;
                            if (deltFac < 0.000012f) deltFac = 0.000012f;
                        }
                        spooling += (add2 - spooling) * Core.deltaAcc * deltFac;
                        if (spooling < 0f) spooling = 0f;
                        else if (spooling > add2) spooling = add2;
                    }
                    if (spooling > add1) spooling = add1;
                    // The multiplier is 15 below N1 300, rises linearly to 40 at 500 (15 + 200 *
                    // 0.125), and stays at 40 above that.
                    f += (spooling + spoolSoul) * Core.deltaAcc * (f < 300 ? 15 : ((f < 500) ? (15f + (f - 300f) * .125f) : 40f));

                    if (f > targ) f = targ;
                } else if (f > targ + 0.2f) {
                    // spool down, slower with the reverser in use
                    spooling = 0f;
                    // Spool-down moves 0.001 of the gap per deltaAcc, limited to 0.08 when
                    // reverserTime is above 1 and to 0.12 otherwise.
                    float deltFac = (targ - f) * 0.001f;
                    if (accessory.reverserTime > 1f) {
                        if (deltFac < -0.08f) deltFac = -0.08f;
                    } else {
                        if (deltFac < -0.12f) deltFac = -0.12f;
                    }
                    f += (deltFac - spoolSoul) * Core.deltaAcc;
                    if (f < targ) f = targ;
                } else {
                    // Within 0.2 of the target, N1 snaps to it and the spool state is cleared.
                    spooling = 0f;
                    f = targ;
                }
                if (f < 0) f = 0;
                // Forward and reverse shares are split by revFactor from n1, which still holds the
                // value from before this step, because n1 is only set from f below.
                ignitedN1 = n1 * (1f - accessory.revFactor);
                reverserThrust = n1 * accessory.revFactor;
            } else {
                // windmilling
                if (n2 == 0f && accessory.fod == 2)
                    f = 0f;
                else {
                    // The windmill target is a fifth of N2 above 100, but at least utmostN1Ias,
                    // and gains n2Soul when it exceeds it. Decay is quadratic in the gap and snaps
                    // within 1; the rise is linear at 0.0182 per deltaAcc.
                    float targ = (n2 - 100f) * 0.2f;
                    if (targ < utmostN1Ias) targ = utmostN1Ias;
                    if (targ > n2Soul) targ += n2Soul;
                    if (f > targ) {
                        f -= (f - targ) * (f - targ) * Core.deltaAcc * 0.000001f;
                        if (f < targ + 1f) f = targ;
                    } else if (f < targ) {
                        f += Core.deltaAcc * 0.0182f;
                        if (f > targ) f = targ;
                    }
                }
                ignitedN1 = 0f;
                reverserThrust = 0f;
            }


            // set N1
            n1 = f;

            // set EPR
            epr = getTlaEpr(ignitedN1);

            // Returns true when ignitedN1 has moved more than 0.2 since the last reported value,
            // which makes runDelta recompute thrust. Smaller drifts accumulate until they cross
            // 0.2.
            if (Math.abs(ignitedN1Ex - ignitedN1) > 0.2f) {
                ignitedN1Ex = ignitedN1;
                return true;
            } else
                return false;
        }


        /**
         * N2 following N1 while running, windmilling otherwise; handles flameout and light-off.
         */
        void runN2() {
            n2Idle = eec.approachIdleOn ? n2AppIdle : n2MinIdle;
            float f = n2;
            if (lightOn) {
                // The engine keeps running only with fuel flow above 29 and no FOD level 2, stall
                // recovery or flameout; otherwise the flameout branch runs.
                if (fuelFlow > 29f && accessory.fod < 2 && accessory.stallRecover == 0 && accessory.flameOut == 0) {
                    // At or below idle plus the start boost, N2 slides toward n2Idle + n2Soul at
                    // 0.017 per deltaAcc. Above that, N2 follows N1 along two straight lines that
                    // meet at N1 357, where (357 - 136) * 1.2217 + 496 = 766.
                    if (n1 <= idleMinN1 + nStartAdd) {
                        if (f < n2Idle + n2Soul) {
                            f += Core.deltaAcc * .017f;
                            if (f > n2Idle + n2Soul) f = n2Idle + n2Soul;
                        } else if (f > n2Idle + n2Soul) {
                            f -= Core.deltaAcc * .017f;
                            if (f < n2Idle + n2Soul) f = n2Idle + n2Soul;
                        }
                    } else if (n1 > 357f)
                        f = ((n1 - 357f) * .434f) + (766f + n2Soul);
                    else if (nStartAdd > 0f) {
                        // During a start the N1-based N2 is approached by exponential smoothing
                        // instead of being set directly.
                        f = Calc.getSmoothExpo((n1 - 136f) * 1.2217f + (496f + n2Soul), f, Core.deltaAcc * 0.0002f, 0f);

                    } else f = (n1 - 136f) * 1.2217f + (496f + n2Soul);
                    // hung start limits N2
                    if (hangingStart && f > utmostMill + fuelFlow * 0.01f) {
                        // In a hung start, N2 is held at utmostMill plus 0.01 of fuel flow. With
                        // no mill speed it decays at 0.025 per deltaAcc and is zeroed below 2.
                        if (utmostMill > 0f) f = utmostMill + fuelFlow * 0.01f;
                        else if (f > 0) f -= Core.deltaAcc * 0.025f;
                        if (f < 2) f = 0;
                    }

                } else {
                    // flameout
                    if (accessory.stallRecover == 99) {
                        // Stall recovery 99 stops the engine: N1 and the working N2 go to 0, EGT
                        // goes to 999 and seIdgConnection is switched off. The n2 of 1 set here is
                        // replaced by f further down, because they differ.
                        f = 0f;
                        n1 = 0f;
                        n2 = 1f;
                        egt = 999f;
                        accessory.seIdgConnection.switching(0);
                    } else if (accessory.stallRecover > 0) egt += accessory.stallRecover * 2 + 100;
                    // Light is cleared once, alternateIgnSysByFlight is called, and the start
                    // state is saved unless this is a network client.
                    if (lightOn) {
                        lightOn = false;
                        accessory.alternateIgnSysByFlight();
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                }

                // egtBloom is this step's N2 rise scaled by 1700 / deltaAcc, and is zero during
                // the start boost or when N2 falls. runEgt runs before this in runEngine, so it
                // uses the value on the next step.
                if (nStartAdd > 0f || f < n2) egtBloom = 0f;
                else egtBloom = (f - n2) * (1700f / Core.deltaAcc);
            } else { // not lightOn
                // Unlit, N2 moves toward utmostMill. Upward the rate is 0.2 % of N2 per deltaAcc,
                // kept within 0.0005 to 0.02 and tapered over the last 50 to no less than 0.001.
                // Downward it is 0.00004 of N2 but at least 0.009, snapping within 0.5.
                if (accessory.fod == 2) f = 0f;
                else if (f < utmostMill) {
                    float rate = f * 0.002f;
                    if (rate < 0.0005f) rate = 0.0005f;
                    else if (rate > 0.02f) rate = 0.02f;
                    if (f > utmostMill - 50f) {
                        rate *= (utmostMill - f) / 50f;
                        if (rate < 0.001f) rate = 0.001f;
                    }
                    f += rate * Core.deltaAcc;
                    if (f > utmostMill) f = utmostMill;
                } else if (f > utmostMill) {
                    float rate = f * 0.00004f;
                    if (rate < 0.009f) rate = 0.009f;
                    f -= rate * Core.deltaAcc;
                    if (f < utmostMill + 0.5f) f = utmostMill;
                }
                // Unlit, the start boost decays twice as fast as in runN1 and saves the start
                // state when it reaches zero.
                if (nStartAdd > 0f) {
                    nStartAdd -= Core.deltaAcc * 0.001f;
                    if (nStartAdd <= 0f) {
                        nStartAdd = 0f;
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                }
            }
            // generator connection and ignition system update on threshold crossings
            if (n2 != f) {
                // Crossing N2 553 switches seIdgConnection. Crossing 150, 350 or 540 also
                // refreshes the EEC and calls updateIgnitionSystem with 200 + id. A crossing of
                // 553 alone only switches the connection.
                boolean b1 = n2 < 553f;
                boolean b2 = f < 553f;
                if (b1 != b2) accessory.seIdgConnection.switching(f < 553f ? 0 : 1);
                if (((n2 > 150f) == (f > 150f)) && ((n2 > 540f) == (f > 540f))
                        && ((n2 > 350f) == (f > 350f)))
                    n2 = f;
                else {
                    n2 = f;
                    eec.setDataFromEngine(this);
                    accessory.updateIgnitionSystem(200 + id);
                }
            }
            // light-off
            if (!lightOn && fuelFlow > 30f && accessory.isAnyIgnExciterSparking()) {
                // Light-off needs fuel flow above 30 and a sparking exciter. It sets the start
                // boost to 30, or 60 when N2 is below 94, and nudges N2 up by 1.
                nStartAdd = 30f;
                if (n2 < 94f)
                    nStartAdd += 30f;
                lightOn = true;
                n2 += 1f;
                if (Network.notClient()) {
                    updateSituStartVars();
                    eec.fmcFuelUser.reset();
                }
            }

        }

        void runEgt() {
            // The target starts from tatoat. A lit engine adds 1.4 times (N1 + 0.1 * oil
            // temperature), and FOD level 1 adds 1000.
            float f = tatoat;
            if (lightOn) {
                if (accessory.fod == 1) f += 1000f;
                f += (n1 + oilTemp * 0.1f) * 1.4f;
            }
            float r = 0.259f;
            // Above 333 the excess is compressed to 0.259 of itself: N1 250, oil 50 and tatoat 15
            // give 372, which becomes 333 + 39 * 0.259 ≈ 343.1. r is reused afterwards as the
            // smoothing rate.
            if (f > 333f) f = 333f + (f - 333f) * r;
            f += n2Soul * f * 0.02f;

            // A start boost above 25 adds 20 per unit, e.g. 30 adds 600.
            if (nStartAdd > 25f) {
                f = f + nStartAdd * 20f;
            }

            // A hot start pins the target at 850, capped by egtLim.
            if (accessory.hotStart && nStartAdd > 0f && lightOn) {
                f = 850f;
                if (f > egtLim) f = egtLim;
            } else {
                if (!hangingStart && accessory.fod > 0) f += fuelFlow * 0.3f;
                f *= accessory.iceLink.iceFacGe;
                // Above 612 the excess is cut to a quarter and capped at egtLim. A stall adds 200
                // after that cap.
                if (f > 612) {
                    f = 612 + (f - 612) * .25f;
                    if (f > egtLim)
                        f = egtLim;
                }
                if (accessory.stallEffect > 0f) f += 200;
            }
            // EGT smoothing rate
            if (nStartAdd > 0f && f + egtBloom < egt && egt > 580f) r = Core.deltaAcc * 0.0005f;
            else if (nStartAdd > 25f) r = Core.deltaAcc * 0.00022f;
            else if (nStartAdd > 18f) r = Core.deltaAcc * 0.00002f;
            else if (nStartAdd > 1f) r = Core.deltaAcc * 0.00010f;
            else if (egt > 123f || f > 123f)
                r = Core.deltaAcc * (lightOn ? 0.0005f : 0.0001f);
            else if (egt > 97f || f > 97f)
                r = Core.deltaAcc * 0.00001f;
            else if (n2 > 55f) r = Core.deltaAcc * 0.00001f;
            else r = Core.deltaAcc * 0.0000001f;
            // EGT moves toward the target plus egtBloom by exponential smoothing at the rate
            // chosen above. A start whose EGT is above 580 and above its target uses the fast rate
            // 0.0005.
            egt = Calc.getSmoothExpo(f + egtBloom, egt, r, 0f);

            // Capped at 999 - n2Soul, and at 741 while autostart is in progress.
            if (egt > 999f - n2Soul) egt = 999f - n2Soul;
            if (eec.autostartInProgress && egt > 741f)
                egt = 741f;
        }

        void runFuelFlow() {
            // Fuel is allowed when autostart has turned fuel on, when no autostart runs, or when
            // N2 is above 29 with the autostart relay off. It also needs engFuelCont to report
            // allOpen and not noFuel, with maxFuelPressN1 at least idle. A hung autostart adds (10
            // - nStartAdd) * 40 while the boost is under 10.
            if ((eec.autostartInProgress && eec.autostartFuelOn || !eec.autostartInProgress ||
                    n2 > 29f && !eec.autostartRelayOn)
                    && accessory.engFuelCont.allOpen && !accessory.engFuelCont.noFuel &&
                    accessory.engFuelCont.maxFuelPressN1 >= idleMinN1) {
                // Below N2 500, a hung manual start smooths toward the EEC command (0 below N2 7),
                // a hot start uses eec.hotStartFuel, and otherwise fuel flow takes N2's numeric
                // value. At or above 500, the table value for N1 is scaled by the ice and pack
                // factors; with FOD it uses the EEC command times 1.2, smoothed.
                if (n2 < 500f) {
                    if (accessory.hungStart && !eec.autostartRelayOn)
                        fuelFlow = Calc.getSmoothExpo(n2 < 7f ? 0f : eec.commandN1, fuelFlow, Core.delta * 0.002f, 0f);
                    else if (accessory.hotStart)
                        fuelFlow = eec.hotStartFuel;
                    else
                        fuelFlow = n2;
                } else if (accessory.fod > 0)
                    fuelFlow = Calc.getSmoothExpo(getFuelFlow(grWeightKgRef, prAltFeetRef, eec.commandN1)
                            * BleedAir.fuelFlowFacByPack * 1.2f, fuelFlow, Core.delta * .0005f, 10f);
                else
                    fuelFlow = getFuelFlow(grWeightKgRef, prAltFeetRef, n1) * accessory.iceLink.ffFac * BleedAir.fuelFlowFacByPack;

                // extra fuel during a hung autostart
                if (accessory.hungStart && n1 < idleMinN1 - 4f && nStartAdd < 10f && eec.autostartRelayOn)
                    fuelFlow += (10f - nStartAdd) * 40f * BleedAir.fuelFlowFacByPack;

            } else fuelFlow = 0f;
        }

        /**
         * Highest N2 reachable without fuel, by bleed air starter supply or windmilling.
         */
        void calcUtmostMill() {
            // Starter drive counts only when asctu.prsovReal equals -2000, savReal exceeds 10 and
            // duct pressure exceeds 16. It gives 16 per psi, e.g. 18 psi gives 288, capped at 312.
            utmostMill = 0f;
            if (asctu.prsovReal == -2000f && asctu.savReal > 10f && asctu.bleedDuct.psi > 16f) {
                utmostMill = asctu.bleedDuct.psi * 16f;
                if (utmostMill > 312f) utmostMill = 312f;
            }
            // The result is then at least infltStartMinN2 from runAllegro and at most 394, and it
            // gains n2Soul when above it.
            if (utmostMill < infltStartMinN2) utmostMill = infltStartMinN2;
            if (utmostMill > 394f) utmostMill = 394f;
            if (utmostMill > n2Soul) utmostMill += n2Soul;
        }

        void runOil() {
            float targPress = 0f;
            float tempAcc = 0.3f;
            // Target temperature grows with the square of rounded N2: N2 1000 gives 122, plus
            // n2Soul and a tenth of TAT, with a floor of -80.
            float targTemp = rn2 * rn2 * 0.000122f + n2Soul + Aerodynamics.tat * 0.1f;
            if (targTemp < -80f) targTemp = -80f;
            // Above N2 500, normal pressure is 13 plus 0.08 per N2 above 500, e.g. 53 at N2 1000.
            // Low-pressure faults 1 and 2 replace it and raise temperature. High-temperature
            // faults override the temperature and raise its change factor to 2.
            if (rn2 > 500f) {
                if (accessory.oilPressLow == 1) {
                    targPress = 12f + n2Soul + rn2 * 0.01f;
                    targTemp = 108f + rn1 * 0.05f + n2Soul;
                } else if (accessory.oilPressLow == 2) {
                    targPress = accessory.oilQty * 2f + n2Soul;
                    targTemp = 108f + rn1 * 0.05f + n2Soul;
                } else targPress = 13f + (rn2 - 500f) * 0.08f + n2Soul;

                if (accessory.oilTempHigh > 0) {
                    if (accessory.oilTempHigh == 2) targTemp = 171f + oilPress * 0.1f + n2Soul;
                    else targTemp = 125f + rn1 * 0.05f + n2Soul;
                    tempAcc = 2f;
                }
            } else {
                // Below N2 500 pressure rises with N2 squared, more slowly under fault 2. A
                // stopped engine (rounded N2 under 1) relaxes toward TAT; otherwise 30 is added.
                targPress = n2Soul * 0.5f + rn2 * rn2 * (accessory.oilPressLow == 2 ? 0.00001f : 0.000044f);
                if (rn2 < 1f) targTemp = n2Soul + Aerodynamics.tat;
                else targTemp += 30f;
            }

            if (targPress > 197f) targPress = 197f;
            if (targTemp > 189f) targTemp = 189f;
            // Pressure smooths exponentially and temperature moves linearly, both scaled by
            // deltaAllegroAcc because runAllegro calls these.
            oilPress = Calc.getSmoothExpo(targPress, oilPress, Core.deltaAllegroAcc * 0.001f, 1f);
            oilTemp = Calc.getLinear(targTemp, oilTemp, tempAcc * Core.deltaAllegroAcc * (0.0008f + n2Soul * 0.00008f));
        }

        void runOilPressAmber() {
            // The amber limit is 13 up to N2 600, then rises 0.042 per N2 unit, e.g. 29.8 at N2
            // 1000.
            if (rn2 < 600f) oilPressAmber = 13f;
            else oilPressAmber = 13f + (rn2 - 600f) * 0.04200000f;
        }

        boolean runEngine() {
            // Order matters. iceMax is shared and is set here for this engine before runN1 reads
            // it. Fuel flow uses N1 from the previous step. runEgt reads egtBloom and hangingStart
            // from the previous step. When windmilling, runN1 uses the N2 just produced by runN2.
            iceMax = accessory.iceLink.n1LimGe;
            // rn1 and rn2 are the rounded speeds that runOil and runOilPressAmber read in
            // runAllegro.
            rn1 = Math.round(n1);
            rn2 = Math.round(n2);
            eec.setDataFromEngine(this);

            eec.eiu.setDataFromEec();

            calcUtmostMill();
            runFuelFlow();
            runEgt();
            runN2();
            runVibrations();
            asctu.calcStartSwitchSolenoid(n2 > 500f);
            return runN1();
        }
    }

    /**
     * The four engines share this module's fields, such as iceMax, suctionMax and idleMinN1.
     */
    Cf6 eng1 = new Cf6(1);
    Cf6 eng2 = new Cf6(2);
    Cf6 eng3 = new Cf6(3);
    Cf6 eng4 = new Cf6(4);

    /**
     * Weight of the highest ignited N1 in the thrust sum, with REMAINFAC applied to each of the
     * other three. Four equal engines give 2.7 + 3 * 0.4333 = 4, so the weighted sum then equals
     * the plain sum.
     */
    private static final float HIGHESTFAC = 2.7f;
    private static final float REMAINFAC = 0.433333333f;

    /**
     * TAT moved a fifth of the way toward OAT; set in runDelta and used as the EGT base.
     */
    float tatoat;
    /**
     * Overwritten on every runAllegro with 967 + 4 * Mach.
     */
    float suctionMax = 1021f;    // N1 limit with low fuel pressure
    /**
     * Overwritten per engine in runEngine from the ice link.
     */
    float iceMax = 1175;        // N1 limit by icing

    /**
     * Last flight level and minimum-IAS code sent to EiuSystem, kept so that it is called only on
     * a change.
     */
    int infltStartFl;
    int infltStartMinIas;
    /**
     * Minimum IAS for an in-flight start, computed in runAllegro from pressure altitude.
     */
    float infltStrtMinIas;
    /**
     * Minimum N2 from ram air, computed in runAllegro from IAS relative to infltStrtMinIas;
     * calcUtmostMill uses it as a floor.
     */
    float infltStartMinN2;

    /**
     * Last flap extension seen; a change forces a thrust update in runDelta.
     */
    float flapExt;

    /**
     * Accumulated Core.delta toward the periodic forced thrust update.
     */
    int skip;
    /**
     * Computed at the end of runDelta and passed to setThrustAudio at the start of the next call.
     */
    float soundSum;
    float soundSumEx;

    void runLargo() {
        // in-flight start data while a fuel switch is in cutoff
        if ((eng1.accessory.fuelSwCutoff && !eng1.accessory.fireSwPulled
                || eng2.accessory.fuelSwCutoff && !eng2.accessory.fireSwPulled
                || eng3.accessory.fuelSwCutoff && !eng3.accessory.fireSwPulled
                || eng4.accessory.fuelSwCutoff && !eng4.accessory.fireSwPulled)
                && !Aerodynamics.ground) {
            int fl;
            // Flight level is rounded thousands of feet, fixed at 30 from 30100 ft. The
            // minimum-IAS code is 0 below 14100 ft and 17 above.
            fl = prAltFeetRef < 30100f ? Math.round(prAltFeetRef / 1000f) : 30;

            int minIas;
            minIas = prAltFeetRef < 14100f ? 0 : 17;

            // EiuSystem is told only when either value changes.
            if (infltStartFl != fl || infltStartMinIas != minIas) {
                infltStartFl = fl;
                infltStartMinIas = minIas;
                EiuSystem.setInflightStartData(infltStartFl, infltStartMinIas);
            }
        } else if (EiuSystem.infltStartOn) {
            // When no engine qualifies, or on the ground, the data is cleared by sending flight
            // level 0.
            infltStartFl = 0;
            EiuSystem.setInflightStartData(infltStartFl, infltStartMinIas);
        }
        // The oddLargo toggle saves the start state every other call, and only when not a network
        // client.
        if (Network.notClient())
            if (oddLargo)
                updateSituStartVars();

        oddLargo = !oddLargo;

        eject(eng1, eng2, eng3, eng4, true);
    }

    void runAllegro() {
        // The low-fuel-pressure N1 cap rises 4 per unit of Mach.
        suctionMax = 967f + 4f * Aerodynamics.machReal;
        eng1.asctu.setPrsovOpenInhibitCf6(eng1.nStartAdd);
        eng2.asctu.setPrsovOpenInhibitCf6(eng2.nStartAdd);
        eng3.asctu.setPrsovOpenInhibitCf6(eng3.nStartAdd);
        eng4.asctu.setPrsovOpenInhibitCf6(eng4.nStartAdd);
        EngineAir.runAllegro();
        eng1.runOil();
        eng2.runOil();
        eng3.runOil();
        eng4.runOil();
        eng1.runOilPressAmber();
        eng2.runOilPressAmber();
        eng3.runOilPressAmber();
        eng4.runOilPressAmber();

        eng1.eec.eiu.setDataFromEngine(eng1);
        eng2.eec.eiu.setDataFromEngine(eng2);
        eng3.eec.eiu.setDataFromEngine(eng3);
        eng4.eec.eiu.setDataFromEngine(eng4);

        // Total reverse thrust feeds a TAS term of 5.25 times its square root, e.g. a total of 400
        // gives 105.
        float rt = eng1.reverserThrust + eng2.reverserThrust + eng3.reverserThrust
                + eng4.reverserThrust;
        if (rt < 0f) rt = 0f;
        Aerodynamics.setRevTasAdd((float) Math.sqrt(rt) * 5.25f);
        // minimum IAS and N2 for an in-flight start
        float pa = Aerodynamics.pressAlt;
        // Minimum start IAS is 100 kt at 0 ft, rises to 160 at 20100 ft, then to 170 at 28100 ft,
        // and stays flat above. The 0.0029850747 slope is 60 / 20100, so the pieces meet.
        infltStrtMinIas = (pa < 20100f) ? (100f + (0.0029850747f * pa)) : ((pa < 28100f)
                ? (160f + (0.00125f * (pa - 20100f))) : 170f);
        // Floor of 70 kt, reached only at strongly negative pressure altitudes.
        if (infltStrtMinIas < 70f) infltStrtMinIas = 70f;
        float ia = Aerodynamics.iasReal;
        // Above that IAS the ram N2 grows 1.5 per kt from 150. Below it, it falls with the fourth
        // power of the ratio, e.g. half the minimum IAS gives 150 / 16 ≈ 9.4.
        if (ia > infltStrtMinIas) {
            infltStartMinN2 = 150f + (ia - infltStrtMinIas) * 1.5f;
        } else {
            float sq = ia / infltStrtMinIas;
            infltStartMinN2 = 150f * sq * sq * sq * sq;
        }
    }

    void runDelta() {
        // The previous call's sound level is output first, before the pause check, so audio still
        // updates while paused.
        setThrustAudio(soundSum);

        eng1.updateSound();
        eng2.updateSound();
        eng3.updateSound();

        eng4.updateSound();

        // forces a thrust update about once per second
        boolean upd = false;
        // Once 1000 has accumulated, the counter resets and forces a thrust update even without a
        // significant N1 change.
        if (skip < 1000) skip += Core.delta;
        else {
            skip = 0;
            upd = true;
        }

        // While paused, nothing below runs: no idle, engine or thrust update.
        if (Core.isPaused())
            return;

        // Start state is reread only when the engines-init slot reports an update.
        if (Glob.qs[Glob.qsEnginesInit].isUpdated())
            readGlobEnginesInit();
        // idle N1 follows TAT
        float idMin = 256f + (Aerodynamics.tat - 15f) * 0.38095f;
        // Idle N1 is 256 at TAT 15 °C and moves 0.38095 per degree, limited to 232 to 270. Minimum
        // idle N2 uses the same N1-to-N2 line as runN2 but sits 4 higher.
        if (idMin < 232f) idleMinN1 = 232f;
        else if (idMin > 270f) idleMinN1 = 270f;
        else idleMinN1 = idMin;
        n2MinIdle = (idleMinN1 - 136f) * 1.2217f + 500f;
        // Approach idle N1 is 341 at 15 °C and moves 0.7 per degree within 291 to 364, converted
        // to N2 the same way.
        float idAp = 341f + (Aerodynamics.tat - 15f) * 0.7f;
        if (idAp < 291f) idAp = 291f;
        else if (idAp > 364f) idAp = 364f;
        n2AppIdle = (idAp - 136f) * 1.2217f + 500f;

        grWeightKgRef = Aerodynamics.grWeightReal;
        prAltFeetRef = Aerodynamics.pressAlt;
        // Minimum fuel flow tracks idle: 500 at idle 256, spanning 260 to 640 over the idle
        // limits.
        minimumFf = 500f + (idleMinN1 - 256f) * 10f;
        tatoat = Aerodynamics.tat + (Aerodynamics.oat - Aerodynamics.tat) * 0.2f;
        // IAS-driven windmill level is 0 below 80 kt, else 12 * sqrt(IAS - 80), e.g. 120 at 180
        // kt.
        utmostHpmIas = (Aerodynamics.iasReal < 80f) ? 0f
                : ((float) Math.sqrt(Aerodynamics.iasReal - 80f) * 12f);
        // Wind-driven windmill N1 from Weather.engMillSpd is raised to 1.1 times the IAS-driven
        // level when that is higher.
        float wnd = Weather.engMillSpd * .7f;
        if (wnd > 31f) wnd = 31f;
        utmostN1Ias = (wnd * .3f > 12f) ? 12f : (wnd * .3f);
        if (utmostN1Ias < (utmostHpmIas * 1.1f)) utmostN1Ias = utmostHpmIas * 1.1f;
        float m = Aerodynamics.machReal;
        // The EPR drop follows two sine quarter-waves in Mach: 0 up to Mach 0.3, 12.5 at 0.5, and
        // 25 at 0.7 and above.
        if (m > 0.7f) eprDropAmount = 25f;
        else if (m > 0.5f) eprDropAmount = 12.5f + (float) Math.sin((m - 0.5f) / 0.2f * (Math.PI / 2)) * 12.5f;
        else if (m > 0.3f) eprDropAmount = 12.5f - (float) Math.sin((0.5f - m) / 0.2f * (Math.PI / 2)) * 12.5f;
        else eprDropAmount = 0f;
        // 0.015384615 is 1 / 65, which keeps getTlaEpr's top value at 165.
        eprDropFactor = 1f + eprDropAmount * 0.015384615f;
        // runEngine() returns true on a significant change
        if (eng1.runEngine()) upd = true;
        if (eng2.runEngine()) upd = true;
        if (eng3.runEngine()) upd = true;
        if (eng4.runEngine()) upd = true;

        // Forward ignited N1 summed over all engines, compared with the sum at the last thrust
        // update to get the spool trend.
        rawSum = eng1.ignitedN1 + eng2.ignitedN1 + eng3.ignitedN1 + eng4.ignitedN1;

        if (upd || flapExt != Aerodynamics.flapExtension) {
            flapExt = Aerodynamics.flapExtension;
            // The change since the last update, divided by simulation speed.
            spoolTrend = (rawSum - rawSumEx) / Core.simSpeed;
            rawSumEx = rawSum;

            // A fifth of the summed N1, capped at 93, the knee used by the TAS and fuel-flow
            // curves.
            minimumTas = rawSum / 5f;
            if (minimumTas > 93f) minimumTas = 93f;

            // the highest engine weighs most, the others less
            float highestN1 = eng1.ignitedN1;
            if (highestN1 < eng2.ignitedN1) highestN1 = eng2.ignitedN1;
            if (highestN1 < eng3.ignitedN1) highestN1 = eng3.ignitedN1;
            if (highestN1 < eng4.ignitedN1) highestN1 = eng4.ignitedN1;
            float remainN1, h = Aerodynamics.height;
            // Below 200 ft, h becomes 1.25 on the ground, falling to 1.0 at 200 ft. It boosts the
            // highest engine and dilutes the others: at 0 ft the highest is weighted 3.375 and
            // each other 0.347.
            if (h < 200f) {
                h = 1.25f - (h / 800f);
                remainN1 = ((rawSum - highestN1) * REMAINFAC) / h;
                highestN1 *= HIGHESTFAC * h;
            } else {
                remainN1 = (rawSum - highestN1) * REMAINFAC;
                highestN1 *= HIGHESTFAC;
            }
            // The count of lit engines picks the case: fewer than two halves the sum, two or three
            // use an altitude factor, and four add a flap term above 30.6.
            int li = eng1.lightOn ? 1 : 0;
            if (eng2.lightOn) li++;
            if (eng3.lightOn) li++;
            if (eng4.lightOn) li++;
            if (li < 2) totalThrust = (highestN1 + remainN1) * .5f;
            else if (li < 4) {
                // engine-out thrust factor by altitude
                float fh;
                // The factor is 1.05 below 10000 ft and 1.0 above 15000 ft. Between them it is 1 +
                // 0.00001 per ft below 15000, which gives 1.05 at 10000 ft.
                if (prAltFeetRef < 10000f) fh = 1.05f;
                else if (prAltFeetRef > 15000f) fh = 1f;
                else fh = (15000f - prAltFeetRef) * 0.00001f + 1f;
                // reduced above the engine-out maximum altitude (weight in lbs)
                float eoa = FmcVnav.getMaxAltEngOut(Aerodynamics.isaOatDev, grWeightKgRef * 2.2046225f, 'o') + 1000;
                // eoa is looked up with the weight converted to pounds (2.2046225 per kg), plus
                // 1000 ft. Above it the factor drops by 1 per 4000 ft, down to 0.87.
                if (prAltFeetRef > eoa) {
                    fh -= (prAltFeetRef - eoa) / 4000f;
                    if (fh < 0.87f) fh = 0.87f;
                }
                totalThrust = (highestN1 + remainN1) * fh;
                // Flaps reduce the sum by 0.2 % per unit with three engines lit and by 0.1 % with
                // two.
                if (flapExt > 0f) totalThrust *= 1f - (flapExt * (li == 3 ? 0.002f : 0.001f));
            } else {
                totalThrust = (highestN1 + remainN1);
                // Flaps past 30.6 raise it 0.7 % per unit, e.g. 40 adds 6.58 %.
                if (flapExt > 30.6f)
                    totalThrust *= 1f + (flapExt - 30.6f) * 0.007f;
            }

            // asymmetric thrust of outer and inner engines, forward and reverse
            Aerodynamics.setThrustSymmetry(((eng1.ignitedN1 - eng4.ignitedN1) / 4f + (eng2.ignitedN1 - eng3.ignitedN1) / 10f)
                    * totalThrust * -0.000000004687617f
                    + 0.00008f * ((eng1.reverserThrust - eng4.reverserThrust) / 4f
                    + (eng2.reverserThrust - eng3.reverserThrust) / 8f));
            // Dividing by 4 gives a single-engine N1 equivalent for getTas; the symmetry term
            // above used the value before division.
            totalThrust /= 4f;
            // getTas replaces the ISA deviation passed here with 0.
            Aerodynamics.setThrustTas(getTas(grWeightKgRef, prAltFeetRef, totalThrust, minimumTas,
                    Aerodynamics.isaOatDev * 2f));
            Aerodynamics.setSpoolTrend(spoolTrend / Core.delta);
        }
        // thrust sound level from the running engines
        float soundRawSum = 0f;
        // Sound uses the same 2.7 and 0.4333 weighting, but over the N1 of lit engines only, then
        // scales the result by 0.32.
        float soundHighest = 0f;
        if (eng1.lightOn) {
            soundRawSum += eng1.n1;
            soundHighest = eng1.n1;
        }
        if (eng2.lightOn) {
            soundRawSum += eng2.n1;
            if (eng2.n1 > soundHighest) soundHighest = eng2.n1;
        }
        if (eng3.lightOn) {
            soundRawSum += eng3.n1;
            if (eng3.n1 > soundHighest) soundHighest = eng3.n1;
        }
        if (eng4.lightOn) {
            soundRawSum += eng4.n1;
            if (eng4.n1 > soundHighest) soundHighest = eng4.n1;
        }


        soundHighest *= 2.7f;
        soundSum = (((soundRawSum - soundHighest) * 0.43333334f + soundHighest) * 0.32f);
    }


}
