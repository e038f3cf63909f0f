package standin;

/**
 * Stand-in for stock, index, fund, forex and gold quotes and charts (issue: market).
 */
public class QuoteArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}
