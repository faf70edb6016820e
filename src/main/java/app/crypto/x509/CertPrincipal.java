package app.crypto.x509;

import java.io.IOException;
import java.security.Principal;

import org.bouncycastle.asn1.u350a.u3b5d_2;
import org.bouncycastle.asn1.uf67;
import org.bouncycastle.asn1.x509.u30d4;

public class CertPrincipal extends u30d4 implements Principal
{

    public CertPrincipal(u3b5d_2 asn1sequence)
    {
        super((uf67)asn1sequence.ল());
    }

    @Override
    public String getName()
    {
        return toString();
    }

    @Override
    public byte[] ⅰ()
    {
        try
        {
            return 㕦("DER");
        }
        catch(IOException ioexception)
        {
            throw new RuntimeException(ioexception.toString());
        }
    }
}
