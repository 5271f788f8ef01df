/*
 * Empty class with no fields or methods; it is passed to StrongDecryptionStream's constructor.
 */
package DorvaRia;

class StrongEncryptionHeader
{
}
