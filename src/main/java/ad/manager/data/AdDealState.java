package ad.manager.data;

/**
 * Whether a run has already moved on from one ad: dealed for the load-and-play run, nextDealt for
 * the load chain.
 */
public class AdDealState {
    private boolean dealed;
    private boolean nextDealt;

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }

    public boolean isNextDealt() {
        return nextDealt;
    }

    public void setNextDealt(boolean nextDealt) {
        this.nextDealt = nextDealt;
    }
}
