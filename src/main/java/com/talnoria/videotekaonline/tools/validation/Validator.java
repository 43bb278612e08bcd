/*
 * Runs form validation that is declared by annotations on the controller's fields. collectChecks
 * uses reflection to find the annotated TextView fields, reads each one's text and builds one
 * Check per annotation, sorted by the annotation's order value. validateAsync runs these checks in
 * the background and hands the outcome to the listener. Because the texts are captured before the
 * background step starts, typing during a run does not change it. Each Rule is a fresh anonymous
 * subclass that carries the annotation's message, or a default message when the annotation leaves
 * it empty.
 */
package com.talnoria.videotekaonline.tools.validation;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.talnoria.videotekaonline.tools.validation.annotation.Email;
import com.talnoria.videotekaonline.tools.validation.annotation.Password;
import com.talnoria.videotekaonline.tools.validation.annotation.Required;
import com.talnoria.videotekaonline.tools.validation.annotation.TextRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the controller's annotated TextView fields in the order their rules give. The first rule
 * that fails is reported with its view; the checks run off the main thread and the result is
 * delivered on it.
 */
public class Validator {

    /**
     * Both callbacks run on the main thread, and each validateAsync run calls exactly one of them.
     */
    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    private final Object controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The listener is read when the result arrives, not when validation starts; if it is null at
     * that point, the result is dropped.
     */
    private ValidationListener validationListener;

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    public void validateAsync() {
        // the texts are read here, on the main thread; only the checks go to the background
        final List<Check> checks = collectChecks();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // An empty list of checks leaves failed as null, which counts as success.
            Check failed = null;
            for (Check check : checks) {
                if (!check.rule.isValid(check.text)) {
                    failed = check;
                    break;
                }
            }
            final Check result = failed;
            handler.post(() -> {
                if (validationListener == null) {
                    return;
                }
                if (result == null) {
                    validationListener.onValidationSucceeded();
                } else {
                    validationListener.onValidationFailed(result.view, result.rule);
                }
            });
        });
    }

    private List<Check> collectChecks() {
        List<Check> checks = new ArrayList<>();
        // getDeclaredFields covers only the controller's own class, not its superclasses, and the
        // order in which it returns fields is unspecified.
        for (Field field : controller.getClass().getDeclaredFields()) {
            Required required = field.getAnnotation(Required.class);
            Email email = field.getAnnotation(Email.class);
            Password password = field.getAnnotation(Password.class);
            TextRule textRule = field.getAnnotation(TextRule.class);
            if (required == null && email == null && password == null && textRule == null) {
                continue;
            }

            TextView view;
            try {
                // setAccessible lets private view fields be read. An annotated field that is not a
                // TextView fails the cast on the next line, and a field holding null fails at
                // getText.
                field.setAccessible(true);
                view = (TextView) field.get(controller);
            } catch (IllegalAccessException e) {
                // The exception is rethrown unchecked, so a field that can't be read fails the
                // whole call instead of being skipped.
                throw new IllegalStateException(e);
            }
            String text = view.getText().toString();

            // One field can carry several annotations; each one adds its own check, and all of
            // them share the same captured text.
            if (required != null) {
                checks.add(new Check(required.order(), view, text, requiredRule()));
            }
            if (email != null) {
                checks.add(new Check(email.order(), view, text, emailRule(email.message())));
            }
            if (password != null) {
                checks.add(new Check(password.order(), view, text, passwordRule(password.message())));
            }
            if (textRule != null) {
                checks.add(new Check(textRule.order(), view, text, textRule(textRule)));
            }
        }
        // Collections.sort is stable, so checks with equal order values keep their insertion
        // order: within one field, Required comes before Email, then Password, then TextRule.
        // Example: Required order 1 and Email order 2 on the email field, and Password order 3 on
        // the password field. With an empty email, the check at order 1 fails and the other two
        // never run.
        Collections.sort(checks, new Comparator<Check>() {
            @Override
            public int compare(Check a, Check b) {
                return Integer.compare(a.order, b.order);
            }
        });
        return checks;
    }

    private static Rule<String> requiredRule() {
        return new Rule<String>("Заполните это поле") {
            @Override
            public boolean isValid(String text) {
                // The message is fixed, because Required has no message attribute.
                return text.length() > 0;
            }
        };
    }

    private static Rule<String> emailRule(String message) {
        return new Rule<String>(messageOr(message, "Введите адрес электронной почты")) {
            @Override
            public boolean isValid(String text) {
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        };
    }

    private static Rule<String> passwordRule(String message) {
        return new Rule<String>(messageOr(message, "Введите пароль")) {
            @Override
            public boolean isValid(String text) {
                // This is the same test as Required, but with the Password annotation's own
                // message.
                return text.length() > 0;
            }
        };
    }

    private static Rule<String> textRule(final TextRule textRule) {
        // When no maximum length was set, the default message names only the minimum. Example:
        // minLength 6 with maxLength 20 gives the range wording with 6 and 20.
        String defaultMessage = textRule.maxLength() == Integer.MAX_VALUE
                ? "Введите не меньше " + textRule.minLength() + " символов"
                : "Введите от " + textRule.minLength() + " до " + textRule.maxLength() + " символов";
        return new Rule<String>(messageOr(textRule.message(), defaultMessage)) {
            @Override
            public boolean isValid(String text) {
                // With trim set, surrounding spaces don't count: " ab " has length 2, not 4.
                int length = textRule.trim() ? text.trim().length() : text.length();
                return length >= textRule.minLength() && length <= textRule.maxLength();
            }
        };
    }

    private static String messageOr(String message, String defaultMessage) {
        // The annotations default message to an empty string, and an empty message selects the
        // default text.
        return message.isEmpty() ? defaultMessage : message;
    }

    /**
     * One rule applied to one field's text, which was captured on the calling thread, together
     * with the view to report on failure and the sort key.
     */
    private static class Check {
        final int order;
        final TextView view;
        final String text;
        final Rule<String> rule;

        Check(int order, TextView view, String text, Rule<String> rule) {
            this.order = order;
            this.view = view;
            this.text = text;
            this.rule = rule;
        }
    }
}
