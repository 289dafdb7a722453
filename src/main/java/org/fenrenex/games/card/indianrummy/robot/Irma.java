/*
 * Chooses Indian Rummy moves for one seat by searching for the best split of the hand into runs,
 * sets and deadwood. getMove dispatches by phase: takeCard compares best orderings with and
 * without the top discard, doGetMove may first offer a reordering from orderCards, and discard
 * with fillScores picks the card to throw. findBestOrdering strips jokers, sorts the cards and
 * runs a depth-first branch-and-bound over SearchState copies, where each card becomes deadwood,
 * starts a run or joins a set, and earning a first or second life lowers the value. The fields
 * bestScore and leafCount are shared by these searches and reset by each entry point. EASY and
 * MEDIUM variants add random deviations from the best choice.
 */
package org.fenrenex.games.card.indianrummy.robot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.SimpleCardComparator;
import org.fenrenex.card.Suit;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyOptions;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;
import org.fenrenex.games.card.indianrummy.move.Discard;
import org.fenrenex.games.card.indianrummy.move.Done;
import org.fenrenex.games.card.indianrummy.move.OrderCards;
import org.fenrenex.games.card.indianrummy.move.Take;
import org.fenrenex.util.RandomGenerator;

public class Irma implements Robot
{
    private static final boolean DEBUG = false;

    private final IndianRummyRules rules;

    private final IndianRummyModel model;

    private final int mySeat;

    private final IndianRummyVariant variant;

    /**
     * When true, a new ordering outside hint mode is offered only if its effective score is
     * strictly higher; when false, any differing ordering is offered.
     */
    private final boolean strictlyBetterOrdering;

    /**
     * Shared scratch value: findBestOrdering uses it as the lowest leaf value found (pruning
     * bound), fillScores as the highest removal score.
     */
    private int bestScore;

    /**
     * Leaves reached by the most recent search; reset at the start of findBestOrdering and
     * findBestSplit.
     */
    private int leafCount;

    /**
     * Longest getMove duration in milliseconds seen so far; it is written here and never reset.
     */
    private long maxDuration;

    private int maxLeafCount;

    /**
     * Bonus subtracted from a search value when the first pure run (no joker) is formed; the
     * second life, any later run or a joker run, is worth SECOND_LIFE_VALUE.
     */
    private static final int FIRST_LIFE_VALUE = 1000;

    private static final int SECOND_LIFE_VALUE = 200;

    private static final Card JOKER = Card.newJoker();

    private boolean hintRobot;

    /**
     * Takes the variant from the game options and offers any differing ordering.
     */
    public Irma(final IndianRummyModel model, final int mySeat)
    {
        this(model, mySeat, ((IndianRummyOptions) model.getGameOptions()).getVariant(), false);
    }

    public Irma(final IndianRummyModel model, final int mySeat,
        final IndianRummyVariant variant, final boolean strictlyBetterOrdering)
    {
        this.model = model;
        this.mySeat = mySeat;
        this.variant = variant;
        this.strictlyBetterOrdering = strictlyBetterOrdering;
        this.rules = new IndianRummyRules(model);
        // Hint mode is off by default; setHintRobot switches best-possible scoring together with
        // the hint flag.
        this.rules.setBestPossible(false);
    }

    public void setHintRobot(final boolean hintRobot)
    {
        this.rules.setBestPossible(hintRobot);
        this.hintRobot = hintRobot;
    }

    /**
     * leafCount here is whatever the last search in this move left, or a stale count if no search
     * ran, so maxLeafCount records the largest such value.
     */
    @Override
    public Move getMove()
    {
        long start = System.currentTimeMillis();

        Move move = doGetMove();

        long done = System.currentTimeMillis();

        maxDuration = Math.max(maxDuration, done - start);

        maxLeafCount = Math.max(maxLeafCount, leafCount);

        return move;
    }

    private Move doGetMove()
    {
        if (this.model.isEndPhase())
        {
            return new Done();
        }

        if (this.model.isTakePhase())
        {
            return takeCard();
        }

        // Reordering is considered only on the first move of a stage, or on every move in hint
        // mode.
        if (this.model.getStageCounter().getMove() == 1 || this.hintRobot)
        {
            Cards newOrderCards = orderCards();

            Cards oldOrderCards = this.model.getCards(mySeat);

            if (!newOrderCards.equals(oldOrderCards))
            {
                if (this.hintRobot)
                {
                    int oldScore = this.rules.calcScore(oldOrderCards, true);
                    int newScore = this.rules.calcScore(newOrderCards, true);
                    // getLastHandState reflects the most recent calcScore call, which is the one
                    // for the new ordering, so this read must stay after it.
                    IndianRummyViewer.HandState handState =
                        this.rules.getLastHandState();

                    if (newScore > oldScore
                        && handState != IndianRummyViewer.HandState.NOTHING)
                    {
                        return new OrderCards(newOrderCards);
                    }
                }
                else
                {
                    int oldEffectiveScore = rules.calcEffectiveScore(oldOrderCards);
                    int newEffectiveScore = rules.calcEffectiveScore(newOrderCards);

                    // With strictlyBetterOrdering false, any differing ordering wins, even one
                    // that scores lower.
                    if (!strictlyBetterOrdering || newEffectiveScore > oldEffectiveScore)
                    {
                        return new OrderCards(newOrderCards);
                    }
                }
            }
        }

        // Reached when no reordering was returned, so a move is always produced.
        return discardCard();
    }

    /**
     * Decides whether to pick up the top discard by comparing the best ordering of the hand plus a
     * joker with the best ordering of that hand plus the top card.
     */
    public Move takeCard()
    {
        Cards cards = new Cards(this.model.getCards(mySeat));

        cards.add(Card.newJoker());

        Cards oldOrderCards = findBestOrdering(cards);

        int oldScore = this.rules.calcScore(oldOrderCards, true);

        // Hand state and run count describe the last calcScore call, so both must be read before
        // the next scoring.
        IndianRummyViewer.HandState oldHandState = this.rules.getLastHandState();

        int oldRunCount = this.rules.getLastRunCount();

        Card topCard = this.model.getDiscardPile().getTop();

        // A joker on the discard pile is always taken, before any random variant check.
        if (topCard.isJoker())
        {
            return new Take(true, 13);
        }

        cards.add(topCard);

        Cards newOrderCards = findBestOrdering(cards);

        int newScore = this.rules.calcScore(newOrderCards, true);

        int newRunCount = this.rules.getLastRunCount();

        // Taking requires no loss of score and either an already held second life or an extra run;
        // for example old score 40, new 40, runs 1 to 2 gives take.
        boolean take = newScore >= oldScore
            && (oldHandState == IndianRummyViewer.HandState.SECOND_LIFE || newRunCount > oldRunCount);

        if (take)
        {
            RandomGenerator random =
                this.model.getPrivateModel(mySeat).getRandomGenerator();

            // EASY keeps a positive decision only when the draw is 20 or less, MEDIUM only at 75
            // or less; other variants keep it unchanged.
            switch (this.variant)
            {
                case EASY:
                if (random.nextInt(100) > 20)
                {
                    take = false;
                }
                break;

                case MEDIUM:
                if (random.nextInt(100) > 75)
                {
                    take = false;
                }
                break;

                default :
                ; // Do nothing
            }
        }

        return new Take(take, 13);
    }

    /**
     * Tries leaving out each card in turn, reorders the rest, and keeps the version with the
     * highest score; the left-out card is appended at the end. An empty hand returns an empty
     * ordering.
     */
    private Cards orderCards()
    {
        Cards cards = new Cards(this.model.getCards(mySeat));

        int cardCount = cards.size();

        Cards bestOrdering = new Cards();

        int bestScore = Integer.MIN_VALUE;

        for (int i = 0; i < cardCount; ++i)
        {
            Cards tmpCards = new Cards(cards);

            Card removedCard = tmpCards.remove(i);

            // The unordered score lets a reordering that gains nothing fall back to the hand's
            // current order.
            int unorderedScore = this.rules.calcScore(tmpCards, true);

            tmpCards = findBestOrdering(tmpCards);

            int tmpScore = this.rules.calcScore(tmpCards, true);

            if (tmpScore > bestScore)
            {
                // Only a real improvement over the unordered remainder produces a new order.
                if (tmpScore > unorderedScore)
                {
                    tmpCards.add(removedCard);

                    bestOrdering = tmpCards;

                    bestScore = tmpScore;
                }
                else
                {
                    // The reordering is no improvement - keep the original ordering.
                    bestOrdering = new Cards(cards);

                    bestScore = unorderedScore;
                }
            }
        }

        return bestOrdering;
    }

    /**
     * Returns the index to discard: candidates are the cards whose removal gives the same penalty
     * count as the best-scoring removal, and one is chosen among them by variant-dependent rules.
     */
    int discard(Cards cards)
    {
        int cardCount = cards.size();

        int[] scores = new int[cardCount];

        int[] penalties = new int[cardCount];

        int bestOrderingWithoutCardIndex = fillScores(cards, scores, penalties);

        int bestScoreWithoutCard = scores[bestOrderingWithoutCardIndex];

        // The best-scoring removal index always matches its own penalty, so the candidate list is
        // never empty.
        int worstOptionIndex = bestOrderingWithoutCardIndex;

        int worstOptionPenalty = penalties[worstOptionIndex];

        List<Integer> worstOptions = new ArrayList<Integer>();

        for (int i = 0; i < cardCount; ++i)
        {
            if (worstOptionPenalty == penalties[i])
            {
                worstOptions.add(i);
            }
        }

        int worstOptionCount = worstOptions.size();

        // HARD first prefers a card that occurs more than once among the candidates, choosing the
        // one with the largest negated getPenalty; if none is duplicated, it falls through to the
        // general choice.
        if (this.variant == IndianRummyVariant.HARD)
        {
            int[] cardCounts = new int[53];

            Cards worstCards = cards.getProjection(worstOptions);

            // cardCounts is indexed by card ordinal, so copies of the same card land in the same
            // slot.
            fillCardCounts(worstCards, cardCounts);

            int bestDiscardIndex = -1;

            int bestDiscardPenalty = Integer.MIN_VALUE;

            for (int i = 0; i < worstOptionCount; ++i)
            {
                int index = worstOptions.get(i);

                Card card = cards.get(index);

                int copyCount = cardCounts[card.ordinal()];

                if (copyCount > 1)
                {
                    int penalty = -IndianRummyRules.getPenalty(card);

                    if (penalty > bestDiscardPenalty)
                    {
                        bestDiscardIndex = index;

                        bestDiscardPenalty = penalty;
                    }
                }
            }

            if (bestDiscardIndex >= 0)
            {
                return bestDiscardIndex;
            }
        }

        // Each candidate is scored by swapping it for a joker and reordering; the highest
        // resulting score wins.
        int bestDiscard = 0;

        int bestDiscardScore = Integer.MIN_VALUE;

        for (int i = 0; i < worstOptionCount; ++i)
        {
            int index = worstOptions.get(i);

            Cards cards2 = new Cards(cards);

            cards2.set(index, JOKER);

            Cards bestOrdering = findBestOrdering(cards2);

            int newScore = this.rules.calcScore(bestOrdering, true);

            if (newScore > bestDiscardScore)
            {
                // The first candidate is always accepted, and HARD accepts every improvement
                // without randomness.
                if (bestDiscardScore == Integer.MIN_VALUE
                    || this.variant == IndianRummyVariant.HARD)
                {
                    bestDiscardScore = newScore;

                    bestDiscard = index;
                }
                else
                {
                    int random =
                        this.model.getPrivateModel(mySeat).getRandomGenerator()
                            .nextInt(100);

                    // EASY ignores an improvement when the draw exceeds 50 and MEDIUM when it
                    // exceeds 85, so those variants may keep an earlier, worse candidate.
                    if (!(this.variant == IndianRummyVariant.EASY && random > 50)
                        && !(this.variant == IndianRummyVariant.MEDIUM && random > 85))
                    {
                        bestDiscardScore = newScore;

                        bestDiscard = index;
                    }
                }
            }
        }

        return bestDiscard;
    }

    Move discardCard()
    {
        // The model's list is passed directly; discard and fillScores only read it and copy before
        // changing anything.
        Cards cards = this.model.getCards(mySeat);

        int worstIndex = discard(cards);

        Card worstCard = cards.get(worstIndex);

        return new Discard(worstIndex, worstCard);
    }

    private void fillCardCounts(Cards cards, int[] cardCounts)
    {
        for (Card card : cards)
        {
            ++cardCounts[card.ordinal()];
        }
    }

    /**
     * Calculate the score of the hand without each of its cards.
     * 
     * @param cards the hand
     * @param scores receives the score without each card
     * @param penalties receives the penalty count without each card
     * @return the index of the card whose removal gives the best score
     */
    private int fillScores(Cards cards, int[] scores, int[] penalties)
    {
        // The card taken from the discard pile this turn and any joker are never offered for
        // removal.
        Card takenCard = this.model.getDiscardTaken();

        int numberOfCards = cards.size();

        int bestOrderingWithoutCardIndex = 0;

        // Reuses the shared field as a running maximum; ties keep the earliest index.
        this.bestScore = Integer.MIN_VALUE;

        for (int i = 0; i < numberOfCards; ++i)
        {
            Cards cards2 = new Cards(cards);

            Card removedCard = cards2.remove(i);

            int score;

            if (!removedCard.equals(takenCard) && !removedCard.isJoker())
            {
                score = this.rules.calcScore(cards2, true);

                // The penalty count belongs to the calcScore call just made, so it must be read
                // immediately after it.
                penalties[i] = this.rules.getBestPenaltyCount();

                if (score > this.bestScore)
                {
                    bestOrderingWithoutCardIndex = i;

                    this.bestScore = score;
                }
            }
            else
            {
                // Excluded cards get a penalty count one above the hand size and a large negative
                // score, so they only match the best penalty when every card is excluded.
                penalties[i] = numberOfCards + 1;

                score = Integer.MIN_VALUE / 4;
            }

            scores[i] = score;
        }

        return bestOrderingWithoutCardIndex;
    }

    int getLeafCount()
    {
        return this.leafCount;
    }

    /**
     * Returns the hand reordered as runs, sets and deadwood interleaved, with unused jokers at the
     * end; the caller's Cards is not modified.
     */
    Cards findBestOrdering(Cards cards)
    {
        int numberOfJokers = 0;

        this.leafCount = 0;

        Cards workingCards = new Cards(cards);

        for (Iterator<Card> iter = workingCards.iterator(); iter.hasNext();)
        {
            Card card = iter.next();

            if (card.isJoker())
            {
                iter.remove();

                numberOfJokers += 1;
            }
        }

        // Sorting puts same-suit cards in ascending order next to each other, which findRuns
        // relies on when it walks forward from the first remaining card.
        Collections.sort(workingCards, new SimpleCardComparator(true));

        SearchState initialState = new SearchState();

        initialState.cardsLeft = workingCards;

        initialState.jokersLeft = numberOfJokers;

        initialState.deadWood = new Cards();

        initialState.runs = new ArrayList<Cards>();

        initialState.sets = new ArrayList<Cards>();

        // Starting the bound at Integer.MAX_VALUE means no branch is pruned until the first leaf
        // is reached.
        this.bestScore = Integer.MAX_VALUE;

        SearchState searchState = optimizeOrdering(initialState);

        return combineCombis(searchState);
    }

    /**
     * Same search as findBestOrdering but without sorting the cards, and it returns the raw
     * SearchState rather than a combined ordering.
     */
    public SearchState findBestSplit(final Cards cards)
    {
        int numberOfJokers = 0;

        this.leafCount = 0;

        Cards workingCards = new Cards(cards);

        for (Iterator<Card> iter = workingCards.iterator(); iter.hasNext();)
        {
            Card card = iter.next();

            if (card.isJoker())
            {
                iter.remove();

                numberOfJokers += 1;
            }
        }

        SearchState initialState = new SearchState();

        initialState.cardsLeft = workingCards;

        initialState.jokersLeft = numberOfJokers;

        initialState.deadWood = new Cards();

        initialState.runs = new ArrayList<Cards>();

        initialState.sets = new ArrayList<Cards>();

        this.bestScore = Integer.MAX_VALUE;

        return optimizeOrdering(initialState);
    }

    /**
     * Takes ownership of searchState and mutates its cardsLeft; callers always pass a fresh copy.
     * Returns the lowest-value leaf found below this state, or null when the branch is pruned or
     * yields no leaf.
     */
    private SearchState optimizeOrdering(SearchState searchState)
    {

        if (searchState.cardsLeft.isEmpty())
        {
            return optimizeLeaf(searchState);
        }

        int potentialScore = potentialScore(searchState);

        // Pruned when even earning all missing lives could not beat the best leaf found so far.
        if (potentialScore >= this.bestScore)
        {
            return null;
        }

        // The first card is removed before branching so every sub-branch sees only the remaining
        // cards.
        Card card = searchState.cardsLeft.remove(0);

        SearchState bestSoFar = optimizeOrdering(searchState, card);

        Face face = card.getFace();

        // A card with a face before FIVE may also belong to a run that starts with the ace of its
        // suit, so that ace is pulled out and runs beginning with it are tried.
        if (!searchState.cardsLeft.isEmpty() && face.compareTo(Face.FIVE) < 0)
        {
            Card ace = new Card(Face.ACE, card.getSuit());

            // Without that ace in hand, only the branches for the card itself count.
            if (!searchState.cardsLeft.remove(ace))
            {
                return bestSoFar;
            }

            // The low card goes back to the front so findRuns, which starts at index 0, can
            // continue the ace's run into it.
            searchState.cardsLeft.add(0, card);

            List<Cards> runCandidates =
                findRuns(searchState.cardsLeft, searchState.jokersLeft, ace);

            for (Cards cards : runCandidates)
            {
                SearchState trySearchState =
                    optimizeOrdering(searchState, cards, ace, true);

                if (trySearchState == null)
                {
                    continue;
                }

                if (bestSoFar == null
                    || trySearchState.value < bestSoFar.value)
                {
                    bestSoFar = trySearchState;
                }
            }
        }

        return bestSoFar;
    }

    /**
     * Estimates the best value still reachable by subtracting the bonus of each life not yet
     * earned; for example value -50 without any life gives -1250.
     */
    private int potentialScore(SearchState searchState)
    {
        int potentialScore = searchState.value;

        if (!searchState.firstLife)
        {
            potentialScore -= FIRST_LIFE_VALUE;
        }

        if (!searchState.secondLife)
        {
            potentialScore -= SECOND_LIFE_VALUE;
        }

        return potentialScore;
    }

    /**
     * Explores three options for the card: deadwood, the head of each candidate run, or a member
     * of each candidate set, keeping the lowest value.
     */
    private SearchState optimizeOrdering(final SearchState searchState, final Card card)
    {
        SearchState bestSoFar = optimizeSkipCard(searchState, card);

        // findRuns reads index 0 of the remaining cards, so it is only called when some remain.
        if (!searchState.cardsLeft.isEmpty())
        {
            List<Cards> runCandidates =
                findRuns(searchState.cardsLeft, searchState.jokersLeft, card);

            for (Cards cards : runCandidates)
            {
                SearchState trySearchState =
                    optimizeOrdering(searchState, cards, card, true);

                if (trySearchState == null)
                {
                    continue;
                }

                if (bestSoFar == null
                    || trySearchState.value < bestSoFar.value)
                {
                    bestSoFar = trySearchState;
                }
            }
        }

        // Set candidates are only tried while fewer than two sets are placed, which caps a split
        // at two sets.
        if (searchState.sets.size() < 2)
        {
            List<Cards> setCandidates =
                findSets(searchState.cardsLeft, searchState.jokersLeft, card);

            for (Cards cards : setCandidates)
            {
                {
                    SearchState trySearchState =
                        optimizeOrdering(searchState, cards, card, false);

                    if (trySearchState == null)
                    {
                        continue;
                    }

                    if (bestSoFar == null
                        || trySearchState.value < bestSoFar.value)
                    {
                        bestSoFar = trySearchState;
                    }
                }
            }
        }

        return bestSoFar;
    }

    /**
     * Adds the card to deadwood and subtracts its getPenalty value before searching on.
     */
    private SearchState optimizeSkipCard(SearchState searchState, final Card card)
    {
        SearchState newSearchState = new SearchState(searchState);

        newSearchState.deadWood.add(card);

        int penalty = IndianRummyRules.getPenalty(card);

        newSearchState.value -= penalty;

        return optimizeOrdering(newSearchState);
    }

    /**
     * Applies a run or set to a copy of the state: each joker in it uses one joker, every other
     * card is removed from cardsLeft.
     */
    private SearchState optimizeOrdering(SearchState searchState, final Cards cards,
        final Card exclude, boolean isRun)
    {
        searchState = new SearchState(searchState);

        boolean usedJoker = false;

        for (Card card : cards)
        {
            // The excluded card was already removed by the caller, so it is skipped here.
            if (card.equals(exclude))
            {
                continue;
            }

            if (card.isJoker())
            {
                searchState.jokersLeft -= 1;

                usedJoker = true;
            }
            else
            {
                searchState.cardsLeft.remove(card);
            }
        }

        // A joker-free run earns the first life; a joker run earns the second life if the first is
        // missing; once the first exists, any run earns the second. A joker run placed before a
        // pure run therefore still lets the pure run earn the first life later.
        if (isRun)
        {
            searchState.runs.add(cards);

            if (!searchState.firstLife)
            {
                if (!usedJoker)
                {
                    searchState.firstLife = true;

                    searchState.value -= FIRST_LIFE_VALUE;
                }
                else if (!searchState.secondLife)
                {
                    searchState.secondLife = true;

                    searchState.value -= SECOND_LIFE_VALUE;
                }
            }
            else if (!searchState.secondLife)
            {
                searchState.secondLife = true;

                searchState.value -= SECOND_LIFE_VALUE;
            }
        }
        else
        {
            searchState.sets.add(cards);
        }

        return optimizeOrdering(searchState);
    }

    /**
     * Create a list of possible runs by appending a given card to a given string of cards.
     *
     * @param cards the remaining cards, must not be empty
     * @param jokers the number of jokers available
     * @param mustHaveCard the card every run starts with
     * @return the possible runs
     */
    public static List<Cards> findRuns(final Cards cards, int jokers,
        final Card mustHaveCard)
    {
        // Walks forward through same-suit cards from index 0, filling each missing face with a
        // joker while any remain, and records every prefix of length three to five. Example: 5♥
        // with cards 6♥, 8♥ and one joker gives 5♥ 6♥ J and 5♥ 6♥ J 8♥.
        int cardsCount = cards.size();

        List<Cards> list = new ArrayList<Cards>();

        int index = 0;

        Suit suit = mustHaveCard.getSuit();

        Face face = mustHaveCard.getFace();

        // A card above QUEEN has too few successors to extend, so two jokers before it are offered
        // as a run.
        if (jokers >= 2 && face.compareTo(Face.QUEEN) > 0)
        {
            list.add(new Cards(JOKER, JOKER, mustHaveCard));
        }

        Cards run = new Cards(mustHaveCard);

        Card card = cards.get(index);

        // The run can only grow if the next remaining card has the same suit.
        if (card.getSuit() != suit)
        {
            return list;
        }

        for (;;)
        {
            face = face.getSuccessor();

            // Only the top face has no successor; as a lone card it restarts from TWO so it can
            // lead a low run, otherwise the run ends.
            if (face == null)
            {
                if (run.size() == 1)
                {
                    face = Face.TWO;
                }
                else
                {
                    break;
                }
            }

            // A duplicate of the previous face does not match the next face, so it ends the run
            // unless a joker fills the gap.
            if (face == card.getFace())
            {
                run.add(card);

                if (run.size() >= 3)
                {
                    list.add(new Cards(run));
                }

                ++index;

                if (index >= cardsCount)
                {
                    break;
                }

                card = cards.get(index);

                if (card.getSuit() != suit)
                {
                    break;
                }
            }
            else if (jokers > 0)
            {
                --jokers;

                run.add(JOKER);

                if (run.size() >= 3)
                {
                    list.add(new Cards(run));
                }
            }
            else
            {
                break;
            }

            // Runs are capped at five cards.
            if (run.size() >= 5)
            {
                break;
            }
        }

        // Trailing jokers extend the run further unless the top face was reached.
        while (face != null && jokers > 0 && run.size() < 5)
        {
            --jokers;

            run.add(JOKER);

            if (run.size() >= 3)
            {
                list.add(new Cards(run));
            }
        }

        return list;
    }

    /**
     * Builds sets containing the card: every pair of other suits with the same face, all four
     * suits when three other suits are present, and one set per other suit completed by a single
     * joker.
     */
    private List<Cards> findSets(final Cards cards, int jokers, final Card mustHaveCard)
    {
        List<Cards> list = new ArrayList<Cards>();

        Face face = mustHaveCard.getFace();

        Suit suit = mustHaveCard.getSuit();

        EnumSet<Suit> suits = EnumSet.noneOf(Suit.class);

        // The card's own suit is excluded, so no candidate repeats a suit.
        for (Card card : cards)
        {
            if (card.getFace() == face && card.getSuit() != suit)
            {
                suits.add(card.getSuit());
            }
        }

        Suit[] suitsArr = Suit.values();

        for (int i = 0; i < suitsArr.length - 1; ++i)
        {
            Suit firstSuit = suitsArr[i];

            if (!suits.contains(firstSuit))
            {
                continue;
            }

            for (int k = i + 1; k < suitsArr.length; ++k)
            {
                Suit secondSuit = suitsArr[k];

                if (!suits.contains(secondSuit))
                {
                    continue;
                }

                Cards candidate =
                    new Cards(mustHaveCard, new Card(face, firstSuit), new Card(face,
                        secondSuit));

                list.add(candidate);
            }
        }

        // This candidate includes the card itself rebuilt from its face and suit; the consuming
        // step skips it as the excluded card.
        if (suits.size() == 3)
        {
            Cards candidate =
                new Cards(new Card(face, Suit.SPADES), new Card(face, Suit.HEARTS),
                    new Card(face, Suit.CLUBS), new Card(face, Suit.DIAMONDS));

            list.add(candidate);
        }

        if (jokers > 0)
        {
            for (Suit suit2 : suits)
            {
                Cards candidate = new Cards(mustHaveCard, new Card(face, suit2), JOKER);

                list.add(candidate);
            }
        }

        return list;
    }

    /**
     * Interleaves the result, each round appending the last run, the last set and one deadwood
     * card until all are used; it empties the state's lists.
     */
    private Cards combineCombis(SearchState searchState)
    {
        Cards bestCombi = new Cards();

        while (!searchState.runs.isEmpty() || !searchState.sets.isEmpty()
            || !searchState.deadWood.isEmpty())
        {
            addCombi(searchState.runs, bestCombi);

            addCombi(searchState.sets, bestCombi);

            addCard(searchState.deadWood, bestCombi);
        }

        int jokersLeft = searchState.jokersLeft;

        for (int i = 0; i < jokersLeft; ++i)
        {
            bestCombi.add(JOKER);
        }

        return bestCombi;
    }

    private void addCombi(List<Cards> combis, Cards cards)
    {
        if (!combis.isEmpty())
        {
            cards.addAll(combis.remove(combis.size() - 1));
        }
    }

    private void addCard(Cards from, Cards to)
    {
        if (!from.isEmpty())
        {
            to.add(from.dealCard());
        }
    }

    /**
     * Each leaf is copied, counted, and tightens the pruning bound if its value is lower.
     */
    private SearchState optimizeLeaf(final SearchState state)
    {
        SearchState newState = new SearchState(state);

        ++this.leafCount;

        if (newState.value < this.bestScore)
        {
            this.bestScore = newState.value;
        }

        return newState;
    }

    /**
     * A mutable state object which encapsulates everything needed to describe all partial solutions. All members in this object
     * are copied for each cloned state, except the run and set combinations inside the lists.
     */
    public class SearchState
    {
        /** Cards which have not been handled so far. */
        public Cards cardsLeft;

        /** Number of joker still unused. */
        public int jokersLeft;

        /** Runs found so far. */
        public List<Cards> runs;

        /** Sets found so far. */
        public List<Cards> sets;

        /** Cards which can not be used. */
        public Cards deadWood;

        /** Has the first life here been added yet. */
        public boolean firstLife;

        /** Has the second life here been added yet. */
        public boolean secondLife;

        /** Current value. */
        public int value;

        public SearchState()
        {
        }

        /**
         * Each branch gets its own copies of the card collections and lists, so mutating a child
         * state leaves its parent unchanged.
         */
        public SearchState(final SearchState searchState)
        {
            this.cardsLeft = new Cards(searchState.cardsLeft);

            this.jokersLeft = searchState.jokersLeft;

            this.runs = new ArrayList<Cards>();

            this.runs.addAll(searchState.runs);

            this.sets = new ArrayList<Cards>();

            this.sets.addAll(searchState.sets);

            this.deadWood = new Cards(searchState.deadWood);

            this.firstLife = searchState.firstLife;

            this.secondLife = searchState.secondLife;

            this.value = searchState.value;
        }

        @Override
        public String toString()
        {
            return "{left=" + cardsLeft + ",j=" + jokersLeft + ",dead=" + deadWood
                + ",runs=" + runs + ",sets=" + sets + ",v=" + value + ",fl="
                + firstLife + ",sl=" + secondLife + "}";
        }
    }

    @Override
    public void dispose()
    {

    }
}
