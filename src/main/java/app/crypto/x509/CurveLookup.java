/*
 * Resolves an X9.62 named elliptic curve into a JCE named-curve spec. It looks the string up first
 * as a curve name, then as a dotted object identifier, and returns null when neither lookup finds
 * a curve.
 */
package app.crypto.x509;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X962NamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;

public class CurveLookup
{

    public static org.bouncycastle.jce.spec.ECNamedCurveParameterSpec lookupCurve(String s)
    {
        X9ECParameters x9ecparameters = X962NamedCurves.getByName(s);
        if(x9ecparameters == null)
            try
            {
                // A string that is not a valid OID makes the constructor throw, and that is
                // reported as null rather than propagated.
                x9ecparameters = X962NamedCurves.getByOID(new ASN1ObjectIdentifier(s));
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                return null;
            }
        if(x9ecparameters == null)
            return null;
        else
            return new org.bouncycastle.jce.spec.ECNamedCurveParameterSpec(s, x9ecparameters.getCurve(), x9ecparameters.getG(), x9ecparameters.getN(), x9ecparameters.getH(), x9ecparameters.getSeed());
    }
}
