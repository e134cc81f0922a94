// Part of the stand-in server (see StandInServer): the endpoints of goods in lists, their sales, labels, prices and photos (issue 8).
package server;

public class GoodsApi {

    private final StandInServer server;

    GoodsApi(StandInServer server) {
        this.server = server;
    }
}
