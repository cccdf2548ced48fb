/*
 * Empty data type that AdsSessionStore creates and fills from stored JSON.
 */
package ads.session;

public class AdsData {
}
