// Part of the stand-in server (see StandInServer): the endpoints of articles, comments, shops and search (issue 12).
package server;

public class ArticleApi {

    private final StandInServer server;

    ArticleApi(StandInServer server) {
        this.server = server;
    }
}
