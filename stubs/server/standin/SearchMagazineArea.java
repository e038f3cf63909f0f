package standin;

/**
 * Stand-in for news search, push list, magazines (issue: search and magazines).
 */
public class SearchMagazineArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}
