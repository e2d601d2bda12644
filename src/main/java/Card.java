/** A playing card: rank 0..12 (2..A, 13 = any rank), suit 0..3 (4 = any suit), -1 = none. */
public final class Card {
    private byte rank = 13;
    private byte suit = 4;

    public Card() {
    }

    public Card(int rank, int suit) {
        this.rank = (byte) rank;
        this.suit = (byte) suit;
    }

    public byte getRank() {
        return rank;
    }

    public byte getSuit() {
        return suit;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public void setSuit(byte suit) {
        this.suit = suit;
    }
}
