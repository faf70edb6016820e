package app.crypto.x509;

import org.bouncycastle.asn1.u1a4b;
import org.bouncycastle.crypto.u2090.u2090;

public class CurveLookup
{

    public static org.bouncycastle.jce.spec.u38c0_2 lookupCurve(String s)
    {
        u2090 x9ecparameters = org.bouncycastle.asn1.u3625.u38c0_2.ԙ(s);
        if(x9ecparameters == null)
            try
            {
                x9ecparameters = org.bouncycastle.asn1.u3625.u38c0_2.㣀(new u1a4b(s));
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                return null;
            }
        if(x9ecparameters == null)
            return null;
        else
            return new org.bouncycastle.jce.spec.u38c0_2(s, x9ecparameters.ԙ(), x9ecparameters.㣀(), x9ecparameters.ᮾ(), x9ecparameters.㭝(), x9ecparameters.ল());
    }
}
