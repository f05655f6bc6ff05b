package com.daltalix.chart;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int adChartViewStyle = 2130903074;
        public static final int adCrudeLineColor = 2130903075;
        public static final int adDataLineColor = 2130903076;
        public static final int adDataLineWidth = 2130903077;
        public static final int adIntervalTime = 2130903078;
        public static final int adMinuteTextColor = 2130903079;
        public static final int adNormalAreaColor = 2130903080;
        public static final int adOneScreenMinute = 2130903081;
        public static final int adPlayBaseLineColor = 2130903082;
        public static final int adPlayDataLineColor = 2130903083;
        public static final int adPlayDataLineWidth = 2130903084;
        public static final int adStartScrollTime = 2130903085;
        public static final int adTextPaintColor = 2130903086;
        public static final int adTextSize = 2130903087;
        public static final int adThinLineColor = 2130903088;
        public static final int adTocoRate = 2130903089;
    }

    public static final class id {
        private id() {}
        public static final int angelDoctor_chartView = 2131230761;
        public static final int angelDoctor_hsv = 2131230762;
        public static final int angelDoctor_playChartView = 2131230763;
        public static final int angelDoctor_rulerView = 2131230764;
    }

    public static final class layout {
        private layout() {}
        public static final int layout_ad_fetal_heart_paly = 2131361896;
        public static final int layout_ad_fetal_heat = 2131361897;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] FHRAndTocoBaseChartView = { R.attr.adOneScreenMinute, R.attr.adTocoRate };
        public static final int FHRAndTocoBaseChartView_adOneScreenMinute = 0;

        public static final int FHRAndTocoBaseChartView_adTocoRate = 1;
        public static final int[] FHRAndTocoChartLineView = { R.attr.adDataLineColor, R.attr.adDataLineWidth, R.attr.adIntervalTime, R.attr.adMinuteTextColor, R.attr.adStartScrollTime };
        public static final int FHRAndTocoChartLineView_adDataLineColor = 0;
        public static final int FHRAndTocoChartLineView_adDataLineWidth = 1;
        public static final int FHRAndTocoChartLineView_adIntervalTime = 2;
        public static final int FHRAndTocoChartLineView_adMinuteTextColor = 3;
        public static final int FHRAndTocoChartLineView_adStartScrollTime = 4;
        public static final int[] FHRAndTocoChartView = { R.attr.adNormalAreaColor, R.attr.adThinLineColor };
        public static final int FHRAndTocoChartView_adNormalAreaColor = 0;
        public static final int FHRAndTocoChartView_adThinLineColor = 1;
        public static final int[] FHRAndTocoPlayChartView = { R.attr.adPlayBaseLineColor, R.attr.adPlayDataLineColor, R.attr.adPlayDataLineWidth };
        public static final int FHRAndTocoPlayChartView_adPlayBaseLineColor = 0;
        public static final int FHRAndTocoPlayChartView_adPlayDataLineColor = 1;
        public static final int FHRAndTocoPlayChartView_adPlayDataLineWidth = 2;
        public static final int[] FHRAndTocoRulerChartView = { R.attr.adCrudeLineColor, R.attr.adTextPaintColor, R.attr.adTextSize };
        public static final int FHRAndTocoRulerChartView_adCrudeLineColor = 0;
        public static final int FHRAndTocoRulerChartView_adTextPaintColor = 1;
        public static final int FHRAndTocoRulerChartView_adTextSize = 2;

    }
}
