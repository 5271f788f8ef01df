/*
 * Empty class; it carries no fields or behaviour of its own.
 */
package DorvaRia;

public class TransferRequest {
}
