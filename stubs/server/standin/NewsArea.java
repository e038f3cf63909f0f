package standin;

/**
 * Stand-in for news columns, stories, comments, special topics, focus pictures (issue: news columns).
 */
public class NewsArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}
