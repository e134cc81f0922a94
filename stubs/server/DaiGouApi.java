// Part of the stand-in server (see StandInServer): the endpoints of buying requests and their comments (issue 10).
package server;

public class DaiGouApi {

    private final StandInServer server;

    DaiGouApi(StandInServer server) {
        this.server = server;
    }
}
