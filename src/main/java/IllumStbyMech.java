/*
 * Derives the standby mechanical instruments' colours from the same four light inputs that
 * Illuminator uses. The inputs combine into one brightness, capped at 1, that drives most colours
 * as a base plus a scaled part. Many of these are warm whites with green at 95% and blue at 90% of
 * red. The black and grey pointer colours instead follow ambient light alone. alpha is bounded
 * here, and upd starts true.
 */
import java.awt.Color;

/**
 * Paint properties for standby mech instruments
 */
class IllumStbyMech
{

Color bankScaleWhite, pitchStripeWhite, flagOrange, bankPoiWhite, bankPoiBlue;
Color attBlue, acftYello;
Color appYellow, appWhite;
Color iasDial, iasBlack, iasPoiWhite, knotsWord, iasPoiBlack, iasPoiGray;
float alpha;
boolean upd = true;

IllumStbyMech(int lights, int panelLight, int flood1, int flood2)
    {
    int c, i;
    double domeLt = flood1 * 0.5;
    double noPanBr = panelLight * 0.5;
    double noPanelBrightness = Math.sqrt(domeLt * domeLt + noPanBr * noPanBr + flood2 * flood2);
    // Instrument lights weigh far more than ambient light. For example, lights 500 with no ambient
    // gives 0.5, and lights 1000 alone already reaches the cap.
    double brightness = noPanelBrightness * 0.0004 + lights * 0.001;
    if (brightness > 1) brightness = 1;
    // 0.00081649658 equals 0.0004 × 2.04125, which puts this value on the same scale as the sensor
    // value in Illuminator and IllumMainPanel.
    noPanelBrightness *= 0.00081649658;
    // alpha stays between 0.2 and 0.45 and reaches the cap once brightness is about 0.83.
    alpha = 0.2f + (float)(0.3d * brightness);
    if (alpha > 0.45f) alpha = 0.45f;
    i = 40 + (int)(147 * brightness);
    pitchStripeWhite = new Color(i, (int)(i * 0.95f), (int)(i * 0.9f));
    i = 45 + (int)(185 * brightness);
    bankScaleWhite = new Color(i, (int)(i * 0.95f), (int)(i * 0.9f));
    c = 50 + (int)(196 * brightness);
    bankPoiWhite = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    bankPoiBlue = new Color((int)(0 + 46 * brightness), 35 + (int)(151 * brightness), 45 + (int)(173 * brightness));
    attBlue = new Color(0, 27 + (int)(101 * brightness), 33 + (int)(120 * brightness));
    c = 80 + (int)(175 * brightness);
    acftYello = new Color(c, c, 0);
    appYellow = new Color(c, c, 40 + (int)(80 * brightness));
    appWhite = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    flagOrange = new Color(75 + (int)(180 * brightness), 30 + (int)(60 * brightness), 10);
    c = 60 + (int)(brightness * 170);
    iasPoiWhite = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    knotsWord = new Color((int)(brightness * 10), 30 + (int)(brightness * 62), 40 + (int)(brightness * 118));
    c = 50 + (int)(brightness * 205);
    iasDial = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    c = 8 + (int)(noPanelBrightness * 21);
    // iasBlack has a floor of 11 per channel and lifts slightly with ambient light, with the most
    // lift in blue.
    iasBlack = new Color(
        11 + (int)(noPanelBrightness * 21), 11 + (int)(noPanelBrightness * 22), 11 + (int)(noPanelBrightness * 27));
    c = (int)(noPanelBrightness * 21);
    // These two pointer colours have no floor, so they are pure black when there is no ambient
    // light.
    iasPoiGray = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    c = (int)(noPanelBrightness * 12);
    iasPoiBlack = new Color(c, (int)(c * 0.95f), (int)(c * 0.9f));
    }

}
