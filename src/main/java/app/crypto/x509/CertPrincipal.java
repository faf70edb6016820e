/*
 * Adapts a Bouncy Castle X.500 name into a java.security.Principal by rebuilding it as a legacy
 * X509Name from its ASN.1 sequence. The principal's name is the X509Name string form, and its
 * encoding is DER.
 */
package app.crypto.x509;

import java.io.IOException;
import java.security.Principal;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.X509Name;

public class CertPrincipal extends X509Name implements Principal
{

    public CertPrincipal(X500Name asn1sequence)
    {
        super((ASN1Sequence)asn1sequence.toASN1Primitive());
    }

    @Override
    public String getName()
    {
        return toString();
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            return getEncoded("DER");
        }
        catch(IOException ioexception)
        {
            // Only the exception text is kept; the original IOException is not attached as the
            // cause.
            throw new RuntimeException(ioexception.toString());
        }
    }
}
