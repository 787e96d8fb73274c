/*
 * Stand-in for iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate of the IAIK PKCS#11 wrapper (not
 * available here). Callers pass a new instance as the search template for a certificate on the
 * card; the software card of these stand-ins finds certificates by label only, so the template
 * carries nothing.
 */
package iaik.pkcs.pkcs11.objects;

public class X509PublicKeyCertificate {
}
