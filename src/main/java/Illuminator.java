/*
 * Computes shared panel paint values from a panel-gauge level, overhead light and two flood
 * lights. It combines the three ambient inputs into allBrightness and a scaled sensor value, then
 * derives the lettering colour, a flood gradient, glow sizes and a dark overlay amount.
 * IllumMainPanel extends this class.
 */
import java.awt.Color;
import java.awt.GradientPaint;

/**
 * Base paint properties for panel lettering and flood light
 */
class Illuminator
{

Color letteringCol;
GradientPaint floodPaint;
float allBrightness, letterGlow, lineGlow, innerGlow, sensor;
int overDark;
boolean upd = true;

Illuminator(int panelGage, int overhead, int flood1, int flood2)
    {
    float domeLt = overhead * 0.5f;
    float noPanBr = flood1 * 0.5f;
    // For example, overhead 1000 with no flood light gives 0.0004 × 500 = 0.2.
    allBrightness = 0.0004f * (float)Math.sqrt(domeLt * domeLt + noPanBr * noPanBr + flood2 * flood2);
    sensor = allBrightness * 2.04125f;
    int i;
    if (Preferences.whiteBacklight != 0)
        {
        i = 120 + (int)(allBrightness * 300 + panelGage / 4.025);
        int b = (int)(i * 0.8);
        if (b > 255) b = 255;
        if (i > 255) i = 255;
        letteringCol = new Color(i, i, b);
        }
    else
        {
        float l = allBrightness * 280;
        int r = (int)(110 + l + panelGage * 0.23);
        int g = (int)(100 + l + panelGage * 0.15);
        int b = (int)(100 + l + panelGage * 0.12);
        if (r > 255) r = 255;
        if (g > 255) g = 255;
        if (b > 255) b = 255;
        letteringCol = new Color(r, g, b);
        }

    i = (int)(overhead * 0.25f);
    // Alpha is overhead/4, capped at 255 - flood2/5. For example, flood2 500 lowers the cap to
    // 155.
    if (i > 255 - flood2 / 5) i = 255 - flood2 / 5;
    floodPaint = new GradientPaint(0, 0, new Color(255, 190, 110, i), 0, 25, new Color(255, 85, 20, 0));
    float glow = 1;
    // Glow grows only above panelGage 800 and shrinks as ambient light rises. Past allBrightness
    // 0.489898 it drops below 1. For example, panelGage 1000 in the dark gives about 1.29, so
    // letterGlow is about 64.7.
    if (panelGage > 800) glow += ((panelGage - 800) * 0.003f) * (0.489898f - allBrightness);
    letterGlow = 50.0f * glow;
    lineGlow = 2.0f * glow;
    innerGlow = 60.0f * glow;
    // overDark is nonzero only when both panel light and ambient light are low. For example,
    // panelGage 50 and allBrightness 0.01 give 22.
    overDark = 122 - panelGage - (int)(allBrightness * 5000f);
    if (overDark < 0) overDark = 0;
    }

}
