package app.crypto.x509;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.jce.X509Principal;
import org.junit.Test;

public class CurveLookupTest {

    @Test
    public void findsCurvesByNameOrOid() {
        assertEquals("prime256v1", CurveLookup.lookupCurve("prime256v1").getName());
        assertEquals(256, CurveLookup.lookupCurve("1.2.840.10045.3.1.7").getCurve().getFieldSize());
        assertNull(CurveLookup.lookupCurve("no-such-curve"));
    }

    @Test
    public void principalEncodesAsDer() throws Exception {
        X500Name name = new X500Name("CN=game, O=shell");
        CertPrincipal principal = new CertPrincipal(name);
        assertEquals(new X509Principal(name).getName(), principal.getName());
        assertEquals(java.util.Arrays.toString(name.getEncoded("DER")), java.util.Arrays.toString(principal.getEncoded()));
    }
}
