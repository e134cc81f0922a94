// Part of the stand-in server (see StandInServer): the endpoints of shopping lists and their sharing (issue 7).
package server;

public class OrderApi {

    private final StandInServer server;

    OrderApi(StandInServer server) {
        this.server = server;
    }
}
