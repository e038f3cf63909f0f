package standin;

/**
 * Stand-in for photos, videos, live rooms, web pages (issue: photos and video).
 */
public class MediaArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}
