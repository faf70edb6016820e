/*
 * Parses a path of Position keyframes plus a fixed x/y offset from XML, then maps a
 * one-dimensional drag onto that polyline. parsePositions must run first: it fills m_points, reads
 * the offsets and decides whether the path is mostly vertical. Each update call passes dx or dy to
 * the matching interpolate method. That method stores the resulting point, offset included, in
 * m_resultX/m_resultY, which the getters return until the next update.
 */
package com.obrenix.adengine.lk_unlock;

import java.io.IOException;
import java.util.ArrayList;

import com.obrenix.adengine.lk_expression.Expression;
import com.obrenix.adengine.lk_sdk.AdContext;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyframePath {
    private ArrayList<Keyframe> m_points;
    private AdContext m_context;
    /**
     * Offsets taken from the parent element's x and y attributes and added to every computed
     * point.
     */
    private Expression m_xExpr;
    private Expression m_yExpr;
    // true when the path spans more along y than along x
    private boolean m_vertical;
    private float m_resultY;
    private float m_resultX;

    public KeyframePath(AdContext context) {
        m_context = context;
        m_points = new ArrayList<Keyframe>();
    }

    /**
     * Works like interpolateY with the axes swapped: pos is a y distance from the first keyframe,
     * y follows the drag directly, and x is interpolated along the path.
     */
    private void interpolateX(float pos, boolean forwards) {
        pos += m_points.get(0).yExpr.evaluate();
        Keyframe first = m_points.get(0);
        Keyframe last = m_points.get(m_points.size() - 1);
        float a = first.yExpr.evaluate();
        float b = last.yExpr.evaluate();

        // Orders the ends so that a <= b and first/last name the low and high ends along y,
        // whatever order the keyframes were listed in.
        if (a > b) {
            float f = a;
            a = b;
            b = f;
            Keyframe k = first;
            first = last;
            last = k;
        }

        Keyframe k1 = null, k2 = null;

        // Moving backwards past either end clamps to that end keyframe instead of extrapolating.
        if (pos <= a && forwards == false) {
            m_resultX = first.xExpr.evaluate() + this.m_xExpr.evaluate();
            m_resultY = first.yExpr.evaluate() + this.m_yExpr.evaluate();
        } else if (pos >= b && forwards == false) {
            m_resultX = last.xExpr.evaluate() + this.m_xExpr.evaluate();
            m_resultY = last.yExpr.evaluate() + this.m_yExpr.evaluate();
        } else {
            // True when the list runs from low to high y; it picks which pair of keyframes forms
            // the low-end and high-end segments.
            boolean ascending = first == m_points.get(0);
            // Moving forwards past an end extrapolates along that end segment, which needs at
            // least two keyframes.
            if (pos <= a && forwards) {
                k1 = m_points.get(ascending ? 0 : m_points.size() - 2);
                k2 = m_points.get(ascending ? 1 : m_points.size() - 1);
            } else if (pos >= b && forwards) {
                k1 = m_points.get(ascending ? m_points.size() - 2 : 0);
                k2 = m_points.get(ascending ? m_points.size() - 1 : 1);
            } else {
                // Stops at the first segment whose end coordinates bracket pos, where the product
                // of the two differences is zero or negative; if none does, k1 and k2 are left as
                // the last pair.
                for (int i = 0; i < m_points.size() - 1; i++) {
                    k1 = m_points.get(i);
                    k2 = m_points.get(i + 1);
                    float r = (pos - k1.yExpr.evaluate()) * (pos - k2.yExpr.evaluate());

                    if (r <= 0) {
                        break;
                    }
                }
            }
            // Fraction along the segment: 0 at k1, 1 at k2, and outside 0..1 when extrapolating.
            float r = (pos - k1.yExpr.evaluate()) / (k2.yExpr.evaluate() - k1.yExpr.evaluate());

            m_resultX = (k1.xExpr.evaluate() + (k2.xExpr.evaluate() - k1.xExpr.evaluate()) * r) + this.m_xExpr.evaluate();
            m_resultY = pos + this.m_yExpr.evaluate();
        }
    }

    public float getResultX() {
        return m_resultX;
    }

    public float getResultY() {
        return m_resultY;
    }

    /**
     * Reads the offsets from the current tag, then collects Position children until endTag closes.
     * Returns true only when endTag is reached, and false on a parse or I/O error or at end of
     * document.
     */
    public boolean parsePositions(XmlPullParser parser, String endTag) {
        try {
            m_xExpr = new Expression(m_context, null, parser.getAttributeValue(null, "x"), 0, null, true);
            m_yExpr = new Expression(m_context, null, parser.getAttributeValue(null, "y"), 0, null, true);

            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if (tagName.equals("Position")) {
                            Keyframe keyframe = new Keyframe(
                                    new Expression(m_context, null, parser.getAttributeValue(null, "x"), 0, null, true),
                                    new Expression(m_context, null, parser.getAttributeValue(null, "y"), 0, null, true));
                            m_points.add(keyframe);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endTag)) {
                            // The axis is judged from the first and last keyframes only. For
                            // example, first (0,0) and last (3,10) give deltaX 3 < deltaY 10, so
                            // the path is vertical and dy drives it.
                            Keyframe first = m_points.get(0);
                            Keyframe last = m_points.get(m_points.size() - 1);
                            float deltaX = Math.abs(first.xExpr.evaluate() - last.xExpr.evaluate());
                            float deltaY = Math.abs(first.yExpr.evaluate() - last.yExpr.evaluate());

                            if (deltaX < deltaY) {
                                this.m_vertical = true;
                            }

                            return true;
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A horizontal path is driven by dx through interpolateY, and a vertical one by dy through
     * interpolateX.
     */
    public void update(float dx, float dy, boolean forwards) {
        if (m_vertical == false) {
            interpolateY(dx, forwards);
        } else {
            interpolateX(dy, forwards);
        }
    }

    private static class Keyframe {
        Expression xExpr, yExpr;

        public Keyframe(Expression xExpr, Expression yExpr) {
            this.xExpr = xExpr;
            this.yExpr = yExpr;
        }
    }


    /**
     * Example: keyframes at x 0, 10, 20 and dx 15. At i=0, (15-0)*(15-10)=75, so the loop goes on.
     * At i=1, (15-10)*(15-20)=-25, so it stops. r=(15-10)/(20-10)=0.5, and y lands halfway between
     * the second and third keyframes' y values.
     */
    private void interpolateY(float pos, boolean forwards) {
        pos += m_points.get(0).xExpr.evaluate();
        Keyframe first = m_points.get(0);
        Keyframe last = m_points.get(m_points.size() - 1);
        float a = first.xExpr.evaluate();
        float b = last.xExpr.evaluate();

        if (a > b) {
            float f = a;
            a = b;
            b = f;
            Keyframe k = first;
            first = last;
            last = k;
        }

        Keyframe k1 = null, k2 = null;

        if (pos <= a && forwards == false) {
            m_resultX = first.xExpr.evaluate() + this.m_xExpr.evaluate();
            m_resultY = first.yExpr.evaluate() + this.m_yExpr.evaluate();
        } else if (pos >= b && forwards == false) {
            m_resultX = last.xExpr.evaluate() + this.m_xExpr.evaluate();
            m_resultY = last.yExpr.evaluate() + this.m_yExpr.evaluate();
        } else {
            boolean ascending = first == m_points.get(0);
            if (pos <= a && forwards) {
                k1 = m_points.get(ascending ? 0 : m_points.size() - 2);
                k2 = m_points.get(ascending ? 1 : m_points.size() - 1);
            } else if (pos >= b && forwards) {
                k1 = m_points.get(ascending ? m_points.size() - 2 : 0);
                k2 = m_points.get(ascending ? m_points.size() - 1 : 1);
            } else {
                for (int i = 0; i < m_points.size() - 1; i++) {
                    k1 = m_points.get(i);
                    k2 = m_points.get(i + 1);
                    float r = (pos - k1.xExpr.evaluate()) * (pos - k2.xExpr.evaluate());

                    if (r <= 0) {
                        break;
                    }
                }
            }
            float r = (pos - k1.xExpr.evaluate()) / (k2.xExpr.evaluate() - k1.xExpr.evaluate());

            // x follows the drag directly; only y comes from the path.
            m_resultX = pos + this.m_xExpr.evaluate();
            m_resultY = (k1.yExpr.evaluate() + (k2.yExpr.evaluate() - k1.yExpr.evaluate()) * r) + this.m_yExpr.evaluate();
        }
    }
}
