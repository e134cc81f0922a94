// Part of the stand-in server (see StandInServer): the endpoints of the discover tab: goods library, rates, countries, coupons and vouchers (issue 11).
package server;

public class FoundApi {

    private final StandInServer server;

    FoundApi(StandInServer server) {
        this.server = server;
    }
}
