package no.fenrivex.mosaic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import no.fenrivex.json.RGBAColorDeserializer;

/**
 * A piece of a page the server describes in JSON ("type" names the kind). Each kind builds its own
 * view; a component that is not in use gets none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Label.class, name = "label"),
        @JsonSubTypes.Type(value = LinkButton.class, name = "link-button"),
        @JsonSubTypes.Type(value = ListComponent.class, name = "list"),
        @JsonSubTypes.Type(value = ObjectCard.class, name = "object-card"),
        @JsonSubTypes.Type(value = Carousel.class, name = "carousel"),
        @JsonSubTypes.Type(value = VerticalStack.class, name = "vertical-stack"),
        @JsonSubTypes.Type(value = ExpandableVerticalStack.class, name = "expandable-vertical-stack"),
        @JsonSubTypes.Type(value = Placeholder.class, name = "placeholder"),
})
public abstract class Component {
    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer.class)
    protected int backgroundColor;

    protected Optional<Integer> borderColor = Optional.empty();

    @JsonProperty("in-use")
    protected boolean inUse = true;

    @JsonProperty("border-color")
    @JsonDeserialize(using = RGBAColorDeserializer.class)
    void setBorderColor(int color) {
        borderColor = Optional.of(color);
    }

    /** The server's name for this component; presenters look placeholders up by it. */
    @JsonProperty("name")
    protected String name;

    public boolean isInUse() {
        return inUse;
    }

    public String getName() {
        return name;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent, ComponentPresenter presenter);
}
